package com.torrotra.modules.repository

import com.torrotra.modules.domain.ConversationKey
import com.torrotra.modules.network.domain.Message

interface MessageAttributeRepository {
    /**
     * Each message comes paired with its delivery state; the id maps are keyed by remote id, and
     * conversation keys by (conversation id, rotation id).
     */
    suspend fun insertMessageAttributes(
        messages: List<Pair<Message, String?>>,
        conversationKeys: Map<Pair<Long, Long>, ConversationKey>,
        conversationIdsByConversationSymphonyId: Map<String, Long>,
        messageIdsByMessageSymphonyId: Map<String, Long>,
        userIdsByUserSymphonyId: Map<String, Long>
    )

    suspend fun suppressMessageAttributes(messageId: Long)
}
