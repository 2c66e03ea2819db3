/*
 * Suspending contract, with no arguments, that triggers a reload of top conversations.
 */
package com.torrotra.modules.usecase

interface RefreshTopConversationUseCase {
    suspend operator fun invoke()
}
