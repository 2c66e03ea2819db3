/*
 * Hides a conversation by passing its Long id straight to ConversationRepository.hideConversation,
 * unlike the mark-hidden use case, which takes a string.
 */
package com.torrotra.modules.usecase

import com.torrotra.modules.repository.ConversationRepository

class HideConversationUseCaseImpl(
    private val conversationRepository: ConversationRepository
) : HideConversationUseCase {

    override suspend fun invoke(conversationId: Long) {
        conversationRepository.hideConversation(conversationId)
    }
}
