/*
 * Contract for marking a conversation, given by string id, as hidden.
 */
package com.torrotra.modules.usecase

interface MarkConversationAsHiddenUseCase {
    suspend operator fun invoke(conversationId: String)
}
