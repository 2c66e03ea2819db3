/*
 * Reverses the mark-hidden use case by passing the same string id to
 * ConversationRepository.markConversationAsUnhidden.
 */
package com.torrotra.modules.usecase

import com.torrotra.modules.repository.ConversationRepository

class MarkConversationAsUnhiddenUseCaseImpl(
    private val conversationRepository: ConversationRepository
) :
    MarkConversationAsUnhiddenUseCase {

    override suspend fun invoke(conversationId: String) {
        conversationRepository.markConversationAsUnhidden(conversationId)
    }
}
