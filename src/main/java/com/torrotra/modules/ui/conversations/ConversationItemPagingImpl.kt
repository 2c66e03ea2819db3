/*
 * Turns the date-ordered conversation data source into a LiveData paged list of ConversationItem
 * rows, converting each loaded page under a performance trace that records how many rows the page
 * produced.
 */
package com.torrotra.modules.ui.conversations

import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import com.torrotra.modules.performance.trace.SymphonyTraceExecutionManager
import com.torrotra.modules.session.info.SessionInfo
import com.torrotra.modules.ui.core.paging.Listing
import com.torrotra.modules.usecase.GetConversationByDateUseCase
import kotlinx.coroutines.CoroutineScope

class ConversationItemPagingImpl(
    private val getConversationByDateUseCase: GetConversationByDateUseCase,
    private val pageSize: Int = DEFAULT_PAGE_SIZE
) : ConversationItemPaging {

    override fun conversationItemsByDate(
        coroutineScope: CoroutineScope
    ): Listing<ConversationItem> {
        val sourceFactory = getConversationByDateUseCase()
            .mapByPage {
                // Each page starts its own trace, so the recorded counts are per page, not
                // cumulative.
                val trace = SymphonyTraceExecutionManager.startTraceConvertLocalConversations(SessionInfo.podName, SessionInfo.currentUserId)
                val conversationItems = it.map { conversation -> conversation.toConversationItem() }
                with(SymphonyTraceExecutionManager) { trace.setConvertedConversationsCount(conversationItems.size) }
                trace.stop()
                conversationItems
            }

        // With the default size of 24, the first load asks for 72 rows (three pages), and each
        // later load asks for 24.
        val livePagedList = LivePagedListBuilder(sourceFactory, pageSize).build()

        // networkState is a new MutableLiveData that holds no value.
        return Listing(
            pagedList = livePagedList,
            networkState = MutableLiveData()
        )
    }

    companion object {
        private const val DEFAULT_PAGE_SIZE = 24
    }
}
