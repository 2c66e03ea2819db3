/*
 * Contract for marking a conversation, given by string id, as read.
 */
package com.torrotra.modules.usecase

interface MarkConversationAsReadUseCase {
    suspend operator fun invoke(conversationId: String)
}
