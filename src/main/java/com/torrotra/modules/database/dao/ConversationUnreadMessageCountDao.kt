/*
 * Room data access for per-conversation unread message counts, read or deleted either for one
 * conversation or for the whole table.
 */
package com.torrotra.modules.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.torrotra.modules.domain.ConversationUnreadMessageCount

@Dao
abstract class ConversationUnreadMessageCountDao : BaseDao<ConversationUnreadMessageCount> {

    /**
     * Returns null when the conversation has no stored count.
     */
    @Query("SELECT * FROM conversation_unread_message_count WHERE conversation_unread_message_count_conversation_id = :conversationId LIMIT 1")
    abstract suspend fun getConversationUnreadMessageCount(conversationId: Long): ConversationUnreadMessageCount?

    @Query("SELECT * FROM conversation_unread_message_count")
    abstract suspend fun getConversationUnreadMessageCounts(): List<ConversationUnreadMessageCount>

    /**
     * Removes the count row of one conversation.
     */
    @Query("DELETE FROM conversation_unread_message_count WHERE conversation_unread_message_count_conversation_id = :conversationId")
    abstract suspend fun deleteConversationUnreadMessageCount(conversationId: Long)

    /**
     * This overload takes no argument and clears every stored count.
     */
    @Query("DELETE FROM conversation_unread_message_count")
    abstract suspend fun deleteConversationUnreadMessageCount()
}
