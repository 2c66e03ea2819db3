/*
 * Supplies only refresh(), which reloads top conversations through the repository; invoke() is
 * inherited from BaseRefreshUseCase.
 */
package com.torrotra.modules.usecase

import com.torrotra.modules.repository.ConversationRepository

class RefreshTopConversationUseCaseImpl(
    private val conversationRepository: ConversationRepository
) : BaseRefreshUseCase(), RefreshTopConversationUseCase {
    override suspend fun refresh() {
        conversationRepository.loadTopConversations()
    }
}
