package com.torrotra.modules.repository

import com.torrotra.modules.domain.ConversationKey
import com.torrotra.modules.network.domain.Message

interface MessageAttributeRepository {
    /**
     * Each message comes paired with a string; the attribute ID maps use string keys, and
     * conversation keys use pairs of Longs.
     */
    suspend fun insertMessageAttributes(
        messages: List<Pair<Message, String>>,
        conversationKeys: Map<Pair<Long, Long>, ConversationKey>,
        messageAttributeIds: Map<String, Long>,
        messageFileAttributeIds: Map<String, Long>,
        messageLocationAttributeIds: Map<String, Long>
    )

    suspend fun suppressMessageAttributes(messageId: Long)
}
