package com.torrotra.modules.repository.local

import com.torrotra.modules.domain.ConversationUnreadMessageCount

/**
 * Stored unread message counts, one per conversation.
 */
interface UnreadMessageLocalDataSource {
    suspend fun getUnreadMessageCount(conversationId: Long): ConversationUnreadMessageCount?

    /**
     * Replaces every stored count with [counts].
     */
    suspend fun replaceUnreadMessageCounts(counts: List<ConversationUnreadMessageCount>)

    suspend fun upsertUnreadMessageCount(count: ConversationUnreadMessageCount)
}
