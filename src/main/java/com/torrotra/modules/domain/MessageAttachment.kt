package com.torrotra.modules.domain

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.time.OffsetDateTime

/**
 * Deleting a message cascades to its attachments. A second row with an existing remote id is
 * rejected by the unique index, and the message id index speeds up per-message lookups.
 */
@Entity(
    tableName = "message_attachment",
    foreignKeys = [
        ForeignKey(
            entity = Message::class,
            parentColumns = ["message_id"],
            childColumns = ["message_attachment_message_id"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index(
            value = ["message_attachment_remote_id"],
            unique = true
        ),
        Index(value = ["message_attachment_message_id"])
    ]
)
/**
 * The id defaults to 0 so Room assigns a new key on insert; image URL, width and height may be
 * absent, and size defaults to 0.
 */
data class MessageAttachment(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "message_attachment_id")
    override val id: Long = 0,
    @ColumnInfo(name = "message_attachment_remote_id")
    override val remoteId: String,
    @ColumnInfo(name = "message_attachment_message_id")
    val messageId: Long,
    @ColumnInfo(name = "message_attachment_last_update_datetime")
    override val lastUpdateDatetime: OffsetDateTime,
    @ColumnInfo(name = "message_attachment_name")
    val name: String,
    @ColumnInfo(name = "message_attachment_content_type")
    val contentType: String,
    @ColumnInfo(name = "message_attachment_image_url")
    val imageUrl: String? = null,
    @ColumnInfo(name = "message_attachment_width")
    val width: Int? = null,
    @ColumnInfo(name = "message_attachment_height")
    val height: Int? = null,
    @ColumnInfo(name = "message_attachment_size_in_bytes")
    val sizeInBytes: Long = 0
) : IdAndRemoteIdEntity, LastUpdate
