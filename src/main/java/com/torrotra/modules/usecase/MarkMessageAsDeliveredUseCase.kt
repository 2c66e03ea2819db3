/*
 * Contract for marking a message, given by string id, as delivered.
 */
package com.torrotra.modules.usecase

interface MarkMessageAsDeliveredUseCase {
    suspend operator fun invoke(messageId: String)
}
