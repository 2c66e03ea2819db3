/*
 * Contract for flagging a conversation, given by string id, as mentioned.
 */
package com.torrotra.modules.usecase

interface MarkConversationAsMentionedUseCase {
    suspend operator fun invoke(conversationId: String)
}
