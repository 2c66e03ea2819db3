/*
 * Passes the conversation id and the nullable force value through untouched to the message
 * repository, so the meaning of a null force is left to it.
 */
package com.torrotra.modules.usecase

import com.torrotra.modules.repository.MessageRepository

class RefreshLastMessagesUseCaseImpl(
    private val messageRepository: MessageRepository
) : RefreshLastMessagesUseCase {
    override suspend fun invoke(conversationId: String, force: String?) {
        messageRepository.loadLastMessages(conversationId, force)
    }
}
