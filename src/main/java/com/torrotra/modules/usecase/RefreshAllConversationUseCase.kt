/*
 * Suspending contract, with no arguments, that triggers a reload of all conversations.
 */
package com.torrotra.modules.usecase

interface RefreshAllConversationUseCase {
    suspend operator fun invoke()
}
