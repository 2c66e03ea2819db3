/*
 * Marks a message suppressed by forwarding its id to the message repository, whereas rejection
 * goes through the message state repository.
 */
package com.torrotra.modules.usecase

import com.torrotra.modules.repository.MessageRepository

class MarkMessageAsSuppressedUseCaseImpl(
    private val messageRepository: MessageRepository
) : MarkMessageAsSuppressedUseCase {
    override suspend fun invoke(messageId: String) {
        messageRepository.markMessageAsSuppressed(messageId)
    }
}
