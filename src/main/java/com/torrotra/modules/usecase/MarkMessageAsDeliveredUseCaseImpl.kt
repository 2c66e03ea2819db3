/*
 * Marks a message as delivered by passing its string id to MessageStateRepository, which keeps
 * each message's state.
 */
package com.torrotra.modules.usecase

import com.torrotra.modules.repository.MessageStateRepository

class MarkMessageAsDeliveredUseCaseImpl(
    private val messageStateRepository: MessageStateRepository
) : MarkMessageAsDeliveredUseCase {

    override suspend fun invoke(messageId: String) {
        messageStateRepository.markMessageAsDelivered(messageId)
    }
}
