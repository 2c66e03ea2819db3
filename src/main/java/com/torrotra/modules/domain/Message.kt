/*
 * Defines the stored form of a chat message as a Room entity in the "message" table, tied to a
 * conversation and a sender user. Its message kind, `type`, is a `Tried` value that Room cannot
 * store directly. So it is mirrored into the embedded `internalRoomWrapperType` columns on write.
 * On read, the secondary constructor turns those columns back into `type` through `toTried()`.
 */
package com.torrotra.modules.domain

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import java.time.OffsetDateTime

/**
 * Deleting a conversation or a user also deletes their messages through the cascades. The unique
 * index lets at most one row exist per remote id.
 */
@Entity(
    foreignKeys = [
        ForeignKey(
            entity = Conversation::class,
            parentColumns = ["conversation_id"],
            childColumns = ["message_conversation_id"],
            onDelete = ForeignKey.CASCADE
        ), ForeignKey(
            entity = User::class,
            parentColumns = ["user_id"],
            childColumns = ["message_sender_id"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    tableName = "message",
    indices = [
        Index(
            value = ["message_remote_id"],
            unique = true
        ),
        Index(value = ["message_conversation_id"]),
        Index(value = ["message_sender_id"]),
    ]
)
/**
 * The sender is embedded with the prefix "message_sender_", so its columns land in this table as
 * message_sender_*. The sender foreign key and index rely on the column named message_sender_id.
 */
data class Message(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "message_id")
    override val id: Long = 0,
    @ColumnInfo(name = "message_remote_id")
    override val remoteId: String,
    @ColumnInfo(name = "message_last_update_datetime")
    override val lastUpdateDatetime: OffsetDateTime,
    @ColumnInfo(name = "message_conversation_id")
    val conversationId: Long,
    @ColumnInfo(name = "message_ingestion_datetime")
    val ingestionDatetime: OffsetDateTime,
    @Embedded(prefix = "message_sender_")
    val sender: UserEmbedded,
    @Ignore
    val type: Tried<Type, Error>,
    @ColumnInfo(name = "message_social_type")
    val socialType: SocialType? = null,
    @ColumnInfo(name = "message_maestro_type")
    val maestroType: MaestroType? = null,
    @ColumnInfo(name = "message_is_suppressed")
    val isSuppressed: Boolean,
) : IdAndRemoteIdEntity, LastUpdate {

    data class RoomWrapperMessageType(
        @ColumnInfo(name = "value")
        override val value: Type?,
        @Embedded(prefix = "error_")
        override val error: Error?
    ) : TriedInterface<Type, Error>

    // Built from `type` in the initializer whenever a Message is created, so the stored columns
    // always reflect `type` and are never set on their own.
    @Embedded(prefix = "message_room_wrapper_type_")
    val internalRoomWrapperType = RoomWrapperMessageType(
        value = type.value,
        error = type.error
    )

    enum class Type {
        SOCIAL,
        MAESTRO
    }

    enum class SocialType {
        REPLY,
        FORWARD,
        SHARED
    }

    enum class MaestroType {
        JOIN_ROOM,
        CREATE_ROOM,
        UPDATE_ROOM,
        LEAVE_ROOM,
        MEMBER_MODIFIED,
        UPDATE_STREAM,
        DEACTIVATE_IM,
        REACTIVATE_IM,
        DEACTIVATE_ROOM,
        REACTIVATE_ROOM,
        DISCONNECT_USER,
        RECONNECT_USER,
        SCREEN_SHARING_START,
        SCREEN_SHARING_STOP,
        SCREEN_SHARING_JOIN,
        SCREEN_SHARING_LEAVE,
        MESSAGE_SUPPRESSION,
        CHIME
    }

    // Room cannot fill the primary constructor because `type` is `@Ignore` and has no column. This
    // constructor takes the stored wrapper instead and rebuilds `type` with `toTried()`. Unlike
    // the primary constructor, it defaults `isSuppressed` to false.
    @Suppress("LongParameterList")
    constructor(
        id: Long = 0L,
        remoteId: String,
        lastUpdateDatetime: OffsetDateTime,
        conversationId: Long,
        ingestionDatetime: OffsetDateTime,
        sender: UserEmbedded,
        internalRoomWrapperType: RoomWrapperMessageType,
        socialType: SocialType? = null,
        maestroType: MaestroType? = null,
        isSuppressed: Boolean = false,
    ) : this(
        id,
        remoteId,
        lastUpdateDatetime,
        conversationId,
        ingestionDatetime,
        sender,
        internalRoomWrapperType.toTried(),
        socialType,
        maestroType,
        isSuppressed
    )
}
