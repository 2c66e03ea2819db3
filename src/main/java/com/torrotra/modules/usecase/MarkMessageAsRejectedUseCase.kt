/*
 * Contract for marking a message, given by string id, as rejected.
 */
package com.torrotra.modules.usecase

interface MarkMessageAsRejectedUseCase {
    suspend operator fun invoke(messageId: String)
}
