/*
 * Deactivating a conversation deletes it through ConversationRepository.deleteConversation, so the
 * work and any failure belong to the repository.
 */
package com.torrotra.modules.usecase

import com.torrotra.modules.repository.ConversationRepository

class DeactivateConversationUseCaseImpl(private val conversationRepository: ConversationRepository) :
    DeactivateConversationUseCase {
    override suspend fun invoke(conversationId: String) {
        conversationRepository.deleteConversation(conversationId)
    }
}
