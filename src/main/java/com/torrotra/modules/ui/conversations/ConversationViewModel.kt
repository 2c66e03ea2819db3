/*
 * Exposes a date-ordered paged list of conversations and runs conversation actions (hide, unhide,
 * mute, unmute, mark as read, refresh) as fire-and-forget coroutines on the IO dispatcher inside
 * viewModelScope. Each action starts its own coroutine with a CoroutineExceptionHandler that logs
 * the failure instead of rethrowing it. Because viewModelScope uses a SupervisorJob, a failed
 * launch does not cancel its siblings, and all pending work is cancelled when the ViewModel is
 * cleared. Only the top-conversation refresh reports its progress through networkState.
 */
package com.torrotra.modules.ui.conversations

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrotra.modules.logging.Log
import com.torrotra.modules.ui.core.paging.NetworkState
import com.torrotra.modules.usecase.GetConversationByDateUseCase
import com.torrotra.modules.usecase.HideConversationUseCase
import com.torrotra.modules.usecase.MarkConversationAsReadUseCase
import com.torrotra.modules.usecase.MuteConversationUseCase
import com.torrotra.modules.usecase.RefreshAllConversationUseCase
import com.torrotra.modules.usecase.RefreshConferenceUseCase
import com.torrotra.modules.usecase.RefreshConversationUnreadMessageCountUseCase
import com.torrotra.modules.usecase.RefreshTopConversationUseCase
import com.torrotra.modules.usecase.UnhideConversationUseCase
import com.torrotra.modules.usecase.UnmuteConversationUseCase
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class ConversationViewModel(
    getConversationByDateUseCase: GetConversationByDateUseCase,
    private val hideConversationUseCase: HideConversationUseCase,
    private val markConversationAsReadUseCase: MarkConversationAsReadUseCase,
    private val muteConversationUseCase: MuteConversationUseCase,
    private val refreshConferenceUseCase: RefreshConferenceUseCase,
    private val refreshConversationUnreadMessageCountUseCase: RefreshConversationUnreadMessageCountUseCase,
    private val refreshTopConversationUseCase: RefreshTopConversationUseCase,
    private val refreshAllConversationUseCase: RefreshAllConversationUseCase,
    private val unhideConversationUseCase: UnhideConversationUseCase,
    private val unmuteConversationUseCase: UnmuteConversationUseCase
) : ViewModel() {

    /**
     * The paging source is built once per ViewModel, so every observer of conversations shares the
     * same loader.
     */
    private val conversationItemPagingImpl = ConversationItemPagingImpl(getConversationByDateUseCase)
    /**
     * Bound to viewModelScope, so page loading stops when the ViewModel is cleared.
     */
    private val conversationItems = conversationItemPagingImpl.conversationItemsByDate(viewModelScope)
    val conversations = conversationItems.pagedList
    /**
     * Written with postValue because the writers run on IO threads, where LiveData.setValue would
     * throw.
     */
    val networkState = MutableLiveData<NetworkState>()

    companion object {
        // 10 seconds, which is 10,000 ms, waited before a full conversation refresh.
        private val refreshDelayMillis = TimeUnit.SECONDS.toMillis(10)
    }

    /**
     * Only conversationId reaches the use case; conversationRemoteId is used only in the log
     * message. The unhide, mute and unmute methods follow the same pattern.
     */
    fun hideConversation(conversationId: Long, conversationRemoteId: String) {
        (viewModelScope + Dispatchers.IO).launch(CoroutineExceptionHandler { _, exception ->
            Log.e(exception, "Error while hiding conversation '$conversationRemoteId'")
        }) {
            hideConversationUseCase.invoke(conversationId)
        }
    }

    /**
     * Unlike the hide and mute actions, this passes the remote id to the use case rather than a
     * local id.
     */
    fun markConversationAsRead(conversationItem: ConversationItem) {
        (viewModelScope + Dispatchers.IO).launch(CoroutineExceptionHandler { _, exception ->
            Log.e(exception, "Error while marking conversation '${conversationItem.remoteId}' as read")
        }) {
            markConversationAsReadUseCase.invoke(conversationItem.remoteId)
        }
    }

    fun muteConversation(conversationId: Long, conversationRemoteId: String) {
        (viewModelScope + Dispatchers.IO).launch(CoroutineExceptionHandler { _, exception ->
            Log.e(exception, "Error while muting conversation '$conversationRemoteId'")
        }) {
            muteConversationUseCase.invoke(conversationId)
        }
    }

    /**
     * Launches three independent coroutines at once, so they can finish in any order. Only the
     * first one updates networkState.
     */
    fun refresh() {
        (viewModelScope + Dispatchers.IO).launch(CoroutineExceptionHandler { _, exception ->
            val error = "Error while refreshing top conversation"
            Log.e(exception, error)
            // LOADING was already posted, so observers see LOADING followed by this error. A
            // failure in the other two launches leaves networkState unchanged.
            networkState.postValue(NetworkState.error(error))
        }) {
            networkState.postValue(NetworkState.LOADING)
            refreshTopConversationUseCase.invoke()
            // Reached only if the use case returns normally, so an exception skips LOADED and goes
            // to the handler.
            networkState.postValue(NetworkState.LOADED)
        }
        (viewModelScope + Dispatchers.IO).launch(CoroutineExceptionHandler { _, exception ->
            Log.e(exception, "Error while refreshing conversation unread message count")
        }) {
            refreshConversationUnreadMessageCountUseCase.invoke()
        }
        (viewModelScope + Dispatchers.IO).launch(CoroutineExceptionHandler { _, exception ->
            Log.e(exception, "Error while refreshing conference")
        }) {
            refreshConferenceUseCase.invoke()
        }
    }

    /**
     * Each call schedules its own delayed refresh, so three calls within 10 s run the full refresh
     * three times.
     */
    fun refreshAllConversation() {
        (viewModelScope + Dispatchers.IO).launch(CoroutineExceptionHandler { _, exception ->
            Log.e(exception, "Error while refreshing all conversation")
        }) {
            // If the ViewModel is cleared during this wait, the coroutine is cancelled and the
            // refresh never runs.
            delay(refreshDelayMillis)
            refreshAllConversationUseCase.invoke()
        }
    }

    fun unhideConversation(conversationId: Long, conversationRemoteId: String) {
        (viewModelScope + Dispatchers.IO).launch(CoroutineExceptionHandler { _, exception ->
            Log.e(exception, "Error while unhiding conversation '$conversationRemoteId'")
        }) {
            unhideConversationUseCase.invoke(conversationId)
        }
    }

    fun unmuteConversation(conversationId: Long, conversationRemoteId: String) {
        (viewModelScope + Dispatchers.IO).launch(CoroutineExceptionHandler { _, exception ->
            Log.e(exception, "Error while unmuting conversation '$conversationRemoteId'")
        }) {
            // A failure is only logged, so the caller gets no signal that the conversation stayed
            // muted.
            unmuteConversationUseCase.invoke(conversationId)
        }
    }
}
