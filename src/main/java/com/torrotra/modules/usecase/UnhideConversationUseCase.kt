/*
 * Suspending contract to unhide a conversation, overloaded for Long and String ids.
 */
package com.torrotra.modules.usecase

interface UnhideConversationUseCase {
    suspend operator fun invoke(conversationId: Long)
    suspend operator fun invoke(conversationId: String)
}
