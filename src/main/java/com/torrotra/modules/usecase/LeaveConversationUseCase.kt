/*
 * Contract for leaving a conversation identified by a string id.
 */
package com.torrotra.modules.usecase

interface LeaveConversationUseCase {
    suspend operator fun invoke(conversationId: String)
}
