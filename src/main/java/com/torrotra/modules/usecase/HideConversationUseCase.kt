/*
 * Contract for hiding a conversation identified by a numeric Long id.
 */
package com.torrotra.modules.usecase

interface HideConversationUseCase {
    suspend operator fun invoke(conversationId: Long)
}
