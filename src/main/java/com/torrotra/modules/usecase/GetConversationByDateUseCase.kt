package com.torrotra.modules.usecase

import androidx.paging.DataSource
import com.torrotra.modules.domain.ConversationAndAllDetail

/**
 * Gives the conversations ordered by date as a paging source.
 */
interface GetConversationByDateUseCase {
    operator fun invoke(): DataSource.Factory<Int, ConversationAndAllDetail>
}
