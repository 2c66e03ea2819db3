package com.torrotra.modules.domain

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.time.OffsetDateTime

/**
 * One count row per conversation, deleted along with it.
 */
@Entity(
    tableName = "conversation_unread_message_count",
    indices = [
        Index(value = ["conversation_unread_message_count_conversation_id"]),
    ],
    foreignKeys = [
        ForeignKey(
            entity = Conversation::class,
            parentColumns = ["conversation_id"],
            childColumns = ["conversation_unread_message_count_conversation_id"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
)
data class ConversationUnreadMessageCount(
    @PrimaryKey
    @ColumnInfo(name = "conversation_unread_message_count_conversation_id")
    val conversationId: Long,
    @ColumnInfo(name = "conversation_unread_message_count_last_update_datetime")
    override val lastUpdateDatetime: OffsetDateTime,
    @ColumnInfo(name = "conversation_unread_message_count_count")
    val count: Int,
    @ColumnInfo(name = "conversation_unread_message_count_has_mention")
    val hasMention: Boolean
) : LastUpdate
