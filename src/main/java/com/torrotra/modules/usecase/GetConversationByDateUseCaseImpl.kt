/*
 * Returns the repository's date-based paged query of conversations with all their details, as a
 * Paging DataSource.Factory keyed by Int, without touching it.
 */
package com.torrotra.modules.usecase

import androidx.paging.DataSource
import com.torrotra.modules.domain.ConversationAndAllDetail
import com.torrotra.modules.repository.ConversationRepository

class GetConversationByDateUseCaseImpl(private val conversationRepository: ConversationRepository) :
    GetConversationByDateUseCase {

    override fun invoke(): DataSource.Factory<Int, ConversationAndAllDetail> {
        return conversationRepository.getConversationAndAllDetailByDate()
    }
}
