/*
 * Stores one URL span of a message as a row keyed by the message id plus the span's start and end.
 * The row is removed by cascade when its message row is deleted.
 */
package com.torrotra.modules.domain

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import java.time.OffsetDateTime

/**
 * The composite key allows one URL row for each exact start/end pair within a message. The index
 * on the message id column covers the foreign key.
 */
@Entity(
        tableName = "message_entity_url",
        primaryKeys = [
                "message_entity_url_message_id",
                "message_entity_url_range_start",
                "message_entity_url_range_end",
        ],
        indices = [
            Index(value = ["message_entity_url_message_id"]),
        ],
        foreignKeys = [
            ForeignKey(
                    entity = Message::class,
                    parentColumns = ["message_id"],
                    childColumns = ["message_entity_url_message_id"],
                    onDelete = ForeignKey.CASCADE,
            ),
        ],
)
/**
 * The embedded prefix produces message_entity_url_range_start and message_entity_url_range_end,
 * the columns used in the primary key.
 */
data class MessageEntityUrl(
        @ColumnInfo(name = "message_entity_url_message_id") override val messageId: Long,
        @ColumnInfo(name = "message_entity_url_last_update_datetime") override val lastUpdateDatetime: OffsetDateTime,
        @Embedded(prefix = "message_entity_url_range_") override val range: MessageEntityRange,
        @ColumnInfo(name = "message_entity_url_text") val text: String,
) : MessageEntity(messageId, lastUpdateDatetime, range)
