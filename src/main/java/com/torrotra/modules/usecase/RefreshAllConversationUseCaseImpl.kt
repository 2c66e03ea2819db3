/*
 * Supplies only refresh(), which reloads all conversations through the repository; the invoke()
 * callers use is inherited from BaseRefreshUseCase.
 */
package com.torrotra.modules.usecase

import com.torrotra.modules.repository.ConversationRepository

class RefreshAllConversationUseCaseImpl(
    private val conversationRepository: ConversationRepository
) : BaseRefreshUseCase(), RefreshAllConversationUseCase {
    override suspend fun refresh() {
        conversationRepository.loadAllConversations()
    }
}
