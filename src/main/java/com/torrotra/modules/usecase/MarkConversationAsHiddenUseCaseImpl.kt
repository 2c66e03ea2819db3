/*
 * Marks a conversation as hidden by passing its string id to
 * ConversationRepository.markConversationAsHidden; the unhide use case makes the matching call.
 */
package com.torrotra.modules.usecase

import com.torrotra.modules.repository.ConversationRepository

class MarkConversationAsHiddenUseCaseImpl(
    private val conversationRepository: ConversationRepository
) :
    MarkConversationAsHiddenUseCase {

    override suspend fun invoke(conversationId: String) {
        conversationRepository.markConversationAsHidden(conversationId)
    }
}
