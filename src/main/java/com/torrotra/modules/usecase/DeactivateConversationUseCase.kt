/*
 * Contract for deactivating a conversation identified by a string id.
 */
package com.torrotra.modules.usecase

interface DeactivateConversationUseCase {
    suspend operator fun invoke(conversationId: String)
}
