/*
 * Suspending contract that unmutes one conversation named by a Long id.
 */
package com.torrotra.modules.usecase

interface UnmuteConversationUseCase {
    suspend operator fun invoke(conversationId: Long)
}
