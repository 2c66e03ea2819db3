/*
 * Marks a conversation as read through the unread-message-count repository, which holds the
 * per-conversation read and mention state these use cases change.
 */
package com.torrotra.modules.usecase

import com.torrotra.modules.repository.ConversationUnreadMessageCountRepository

class MarkConversationAsReadUseCaseImpl(
    private val conversationUnreadMessageCountRepository: ConversationUnreadMessageCountRepository
) :
    MarkConversationAsReadUseCase {

    override suspend fun invoke(conversationId: String) {
        conversationUnreadMessageCountRepository.markConversationAsRead(conversationId)
    }
}
