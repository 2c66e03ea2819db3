/*
 * Persists a typed span inside a message, identified by the message id plus the span's start and
 * end. As with message bodies, the Tried type is ignored by Room. It is stored through an embedded
 * wrapper holding a nullable value and a nullable error, and the secondary constructor converts
 * that wrapper back with toTried.
 */
package com.torrotra.modules.domain

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import java.time.OffsetDateTime

/**
 * The composite key allows many spans per message but only one per exact start and end pair. Spans
 * disappear with their message through the cascade.
 */
@Entity(
    tableName = "message_custom_entity",
    primaryKeys = [
        "message_custom_entity_message_id",
        "message_custom_entity_range_start",
        "message_custom_entity_range_end",
    ],
    foreignKeys = [
        ForeignKey(
            entity = Message::class,
            parentColumns = ["message_id"],
            childColumns = ["message_custom_entity_message_id"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [
        Index(value = ["message_custom_entity_message_id"]),
    ]
)
data class MessageCustomEntity(
    @ColumnInfo(name = "message_custom_entity_message_id")
    val messageId: Long,
    @ColumnInfo(name = "message_custom_entity_last_update_datetime")
    override val lastUpdateDatetime: OffsetDateTime,
    @Ignore
    val type: Tried<Type, Error>,
    @Embedded(prefix = "message_custom_entity_range_")
    val range: MessageEntityRange
) : LastUpdate {

    // Room stores the type through this wrapper, since Tried itself is not persistable
    @Embedded(prefix = "message_custom_entity_room_wrapper_type_")
    val internalRoomWrapperType: RoomWrapperCustomEntityType = RoomWrapperCustomEntityType(type.value, type.error)

    /**
     * Accepts the stored wrapper instead of a Tried so that a row can be rebuilt purely from its
     * columns.
     */
    constructor(
        messageId: Long,
        lastUpdateDatetime: OffsetDateTime,
        internalRoomWrapperType: RoomWrapperCustomEntityType,
        range: MessageEntityRange
    ) : this(
        messageId = messageId,
        lastUpdateDatetime = lastUpdateDatetime,
        type = internalRoomWrapperType.toTried(),
        range = range
    )

    enum class Type {
        // This is the only member, so a non-null stored type value can only be REPLY.
        REPLY,
    }

    /**
     * Both fields are nullable, and the error's columns get an extra error_ prefix inside the
     * outer wrapper prefix.
     */
    data class RoomWrapperCustomEntityType(
        @ColumnInfo(name = "value")
        override val value: Type?,
        @Embedded(prefix = "error_")
        override val error: Error?
    ) : TriedInterface<Type, Error>
}
