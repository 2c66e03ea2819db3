/*
 * Mutes a conversation by forwarding its Long id to the conversation repository, with no checks or
 * conversion here.
 */
package com.torrotra.modules.usecase

import com.torrotra.modules.repository.ConversationRepository

class MuteConversationUseCaseImpl(
    private val conversationRepository: ConversationRepository
) : MuteConversationUseCase {
    override suspend fun invoke(conversationId: Long) {
        conversationRepository.muteConversation(conversationId)
    }
}
