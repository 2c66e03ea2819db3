/*
 * Reloads conversation unread message counts through its repository inside refresh(); this class
 * defines no invoke(), so callers reach it through BaseRefreshUseCase.
 */
package com.torrotra.modules.usecase

import com.torrotra.modules.repository.ConversationUnreadMessageCountRepository

class RefreshConversationUnreadMessageCountUseCaseImpl(
    private val conversationUnreadMessageCountRepository: ConversationUnreadMessageCountRepository
) : BaseRefreshUseCase(), RefreshConversationUnreadMessageCountUseCase {
    /**
     * Only this hook is specific to unread counts.
     */
    override suspend fun refresh() {
        conversationUnreadMessageCountRepository.loadConversationUnreadMessagesCount()
    }
}
