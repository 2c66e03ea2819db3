/*
 * Records that a span of a message mentions a user. MessageEntityMention is a MessageEntity
 * subclass whose overriding properties carry the actual column names, while the base class's
 * properties stay ignored by Room. The mentioned user is embedded under its own prefix rather than
 * loaded as a separate object.
 */
package com.torrotra.modules.domain

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import java.time.OffsetDateTime

/**
 * Deleting either the message or the referenced user removes the mention. Because the key is the
 * message id plus the range, each exact span holds at most one mention.
 */
@Entity(
    tableName = "message_entity_mention",
    primaryKeys = [
        "message_entity_mention_message_id",
        "message_entity_mention_range_start",
        "message_entity_mention_range_end",
    ],
    foreignKeys = [
        ForeignKey(
            entity = Message::class,
            parentColumns = ["message_id"],
            childColumns = ["message_entity_mention_message_id"],
            onDelete = ForeignKey.CASCADE,
        ),
        ForeignKey(
            entity = User::class,
            parentColumns = ["user_id"],
            childColumns = ["message_entity_mention_user_id"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [
        Index(value = ["message_entity_mention_message_id"]),
        Index(value = ["message_entity_mention_user_id"]),
    ]
)
/**
 * The overriding values are passed to the base constructor, so both views of these properties
 * agree.
 */
data class MessageEntityMention(
    @ColumnInfo(name = "message_entity_mention_message_id")
    override val messageId: Long,
    @ColumnInfo(name = "message_entity_mention_last_update_datetime")
    override val lastUpdateDatetime: OffsetDateTime,
    @Embedded(prefix = "message_entity_mention_range_")
    override val range: MessageEntityRange,
    @Embedded(prefix = "message_entity_mention_user_")
    val user: UserEmbedded
) : MessageEntity(messageId, lastUpdateDatetime, range)
