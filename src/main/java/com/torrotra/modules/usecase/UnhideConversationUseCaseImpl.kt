/*
 * Unhides a conversation by forwarding a Long or String id to the matching repository overload.
 */
package com.torrotra.modules.usecase

import com.torrotra.modules.repository.ConversationRepository

class UnhideConversationUseCaseImpl(
    private val conversationRepository: ConversationRepository
) : UnhideConversationUseCase {
    override suspend fun invoke(conversationId: Long) {
        conversationRepository.unhideConversation(conversationId)
    }

    /**
     * The String id reaches the repository without conversion to Long.
     */
    override suspend fun invoke(conversationId: String) {
        conversationRepository.unhideConversation(conversationId)
    }
}
