/*
 * Flags a conversation as mentioned through the unread-message-count repository rather than
 * ConversationRepository, so the mention state is kept beside its unread count.
 */
package com.torrotra.modules.usecase

import com.torrotra.modules.repository.ConversationUnreadMessageCountRepository

class MarkConversationAsMentionedUseCaseImpl(
    private val conversationUnreadMessageCountRepository: ConversationUnreadMessageCountRepository
) :
    MarkConversationAsMentionedUseCase {

    override suspend fun invoke(conversationId: String) {
        conversationUnreadMessageCountRepository.markConversationAsMentioned(conversationId)
    }
}
