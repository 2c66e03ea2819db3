/*
 * Unmutes a conversation by forwarding its Long id to the conversation repository, with no checks
 * or conversion here.
 */
package com.torrotra.modules.usecase

import com.torrotra.modules.repository.ConversationRepository

class UnmuteConversationUseCaseImpl(
    private val conversationRepository: ConversationRepository
) : UnmuteConversationUseCase {
    override suspend fun invoke(conversationId: Long) {
        conversationRepository.unmuteConversation(conversationId)
    }
}
