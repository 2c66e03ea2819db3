/*
 * Suspending contract that mutes one conversation named by a Long id.
 */
package com.torrotra.modules.usecase

interface MuteConversationUseCase {
    suspend operator fun invoke(conversationId: Long)
}
