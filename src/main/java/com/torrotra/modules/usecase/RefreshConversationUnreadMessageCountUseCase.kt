/*
 * Suspending contract, with no arguments, that triggers a reload of unread message counts.
 */
package com.torrotra.modules.usecase

interface RefreshConversationUnreadMessageCountUseCase {
    suspend operator fun invoke()
}
