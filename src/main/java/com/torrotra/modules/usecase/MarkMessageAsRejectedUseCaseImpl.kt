/*
 * Marks one message as rejected by passing its id, unchanged, to the message state repository.
 */
package com.torrotra.modules.usecase

import com.torrotra.modules.repository.MessageStateRepository

class MarkMessageAsRejectedUseCaseImpl(
    private val messageStateRepository: MessageStateRepository
) : MarkMessageAsRejectedUseCase {
    override suspend fun invoke(messageId: String) {
        messageStateRepository.markMessageAsRejected(messageId)
    }
}
