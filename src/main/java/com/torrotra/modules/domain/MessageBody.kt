/*
 * Stores one message's encrypted body together with the outcome of decrypting it. Room ignores the
 * Tried outcome, so it is persisted through an embedded RoomWrapperString built from the Tried's
 * value and error. When a row is loaded, the secondary constructor turns that wrapper back into a
 * Tried.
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
 * The message id is also the primary key, so each message has at most one body row, and that row
 * is removed when its message is deleted.
 */
@Entity(
    tableName = "message_body",
    foreignKeys = [
        ForeignKey(
            entity = Message::class,
            parentColumns = ["message_id"],
            childColumns = ["message_body_message_id"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [
        Index(value = ["message_body_message_id"]),
    ]
)
data class MessageBody(
    @PrimaryKey
    @ColumnInfo(name = "message_body_message_id")
    val messageId: Long,
    @ColumnInfo(name = "message_body_last_update_datetime")
    override val lastUpdateDatetime: OffsetDateTime,
    @ColumnInfo(name = "message_body_encrypted_body")
    val encryptedBody: String,
    @Ignore
    val decryptedBody: Tried<String, Error>
) : LastUpdate {

    // Room stores the decrypted body through this wrapper, since Tried itself is not persistable
    @Embedded(prefix = "message_body_room_wrapper_body_")
    val internalRoomWrapperBody: RoomWrapperString = RoomWrapperString(decryptedBody.value, decryptedBody.error)

    /**
     * Its parameters match the persisted columns, wrapper included, so a body can be rebuilt from
     * stored values alone; toTried restores decryptedBody.
     */
    constructor(
        messageId: Long,
        lastUpdateDatetime: OffsetDateTime,
        encryptedBody: String,
        internalRoomWrapperBody: RoomWrapperString
    ) : this(
        messageId = messageId,
        lastUpdateDatetime = lastUpdateDatetime,
        encryptedBody = encryptedBody,
        decryptedBody = internalRoomWrapperBody.toTried()
    )
}
