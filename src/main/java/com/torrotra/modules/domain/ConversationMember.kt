package com.torrotra.modules.domain

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * Links a user to a conversation. Removing either side removes the link.
 */
@Entity(
    tableName = "conversation_member",
    primaryKeys = ["conversation_member_conversation_id", "conversation_member_user_id"],
    indices = [
        Index(value = ["conversation_member_conversation_id"]),
        Index(value = ["conversation_member_user_id"]),
    ],
    foreignKeys = [
        ForeignKey(
            entity = Conversation::class,
            parentColumns = ["conversation_id"],
            childColumns = ["conversation_member_conversation_id"],
            onDelete = ForeignKey.CASCADE,
        ),
        ForeignKey(
            entity = User::class,
            parentColumns = ["user_id"],
            childColumns = ["conversation_member_user_id"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
)
data class ConversationMember(
    @ColumnInfo(name = "conversation_member_conversation_id")
    val conversationId: Long,
    @ColumnInfo(name = "conversation_member_user_id")
    val userId: Long
)
