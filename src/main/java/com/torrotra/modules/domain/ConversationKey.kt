package com.torrotra.modules.domain

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import java.time.OffsetDateTime

/**
 * One key per conversation and rotation id, deleted along with its conversation. The wrapped key
 * is kept as received; the unwrapped key holds either the decrypted key or the decryption error.
 */
@Entity(
    tableName = "conversation_key",
    primaryKeys = ["conversation_key_conversation_id", "conversation_key_rotation_id"],
    indices = [
        Index(value = ["conversation_key_conversation_id"]),
    ],
    foreignKeys = [
        ForeignKey(
            entity = Conversation::class,
            parentColumns = ["conversation_id"],
            childColumns = ["conversation_key_conversation_id"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
)
data class ConversationKey(
    @ColumnInfo(name = "conversation_key_conversation_id")
    val conversationId: Long,
    @ColumnInfo(name = "conversation_key_rotation_id")
    val rotationId: Long,
    @ColumnInfo(name = "conversation_key_last_update_datetime")
    override val lastUpdateDatetime: OffsetDateTime,
    @ColumnInfo(name = "conversation_key_wrapped_key")
    val wrappedKey: String,
    @Ignore
    val unwrappedKey: Tried<String, Error>
) : LastUpdate {

    @Embedded(prefix = "conversation_key_room_wrapper_unwrapped_key_")
    val internalRoomWrapperUnwrappedKey: RoomWrapperString =
        RoomWrapperString(unwrappedKey.value, unwrappedKey.error)

    /**
     * The (conversation id, rotation id) pair that keys the row.
     */
    val id: Pair<Long, Long>
        get() = conversationId to rotationId

    /**
     * Room reads rows through this constructor, turning the stored wrapper back into a Tried.
     */
    constructor(
        conversationId: Long,
        rotationId: Long,
        lastUpdateDatetime: OffsetDateTime,
        wrappedKey: String,
        internalRoomWrapperUnwrappedKey: RoomWrapperString
    ) : this(conversationId, rotationId, lastUpdateDatetime, wrappedKey, internalRoomWrapperUnwrappedKey.toTried())
}
