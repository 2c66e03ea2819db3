/*
 * Leaving deletes the conversation through ConversationRepository.deleteConversation, the same
 * call the deactivate use case makes.
 */
package com.torrotra.modules.usecase

import com.torrotra.modules.repository.ConversationRepository

class LeaveConversationUseCaseImpl(private val conversationRepository: ConversationRepository) :
    LeaveConversationUseCase {
    override suspend fun invoke(conversationId: String) {
        conversationRepository.deleteConversation(conversationId)
    }
}
