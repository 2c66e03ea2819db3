/*
 * Suspending contract, callable like a function, that marks one message suppressed by its id.
 */
package com.torrotra.modules.usecase

interface MarkMessageAsSuppressedUseCase {
    suspend operator fun invoke(messageId: String)
}
