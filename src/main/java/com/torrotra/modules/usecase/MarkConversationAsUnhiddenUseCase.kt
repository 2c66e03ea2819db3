/*
 * Contract for marking a conversation, given by string id, as unhidden.
 */
package com.torrotra.modules.usecase

interface MarkConversationAsUnhiddenUseCase {
    suspend operator fun invoke(conversationId: String)
}
