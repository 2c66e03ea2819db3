/*
 * Declares unread-count operations: loading counts, marking read or mentioned by String id, and
 * incrementing by Long id.
 */
package com.torrotra.modules.repository

interface ConversationUnreadMessageCountRepository {
    suspend fun loadConversationUnreadMessagesCount()
    suspend fun markConversationAsRead(conversationId: String)
    suspend fun markConversationAsMentioned(conversationId: String)
    suspend fun incrementConversationUnreadMessageCount(conversationId: Long)
}
