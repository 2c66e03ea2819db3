package com.torrotra.modules.ui.conversations

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torrotra.android.R
import com.torrotra.modules.domain.ConversationAndAllDetail
import com.torrotra.modules.performance.trace.SymphonyTraceExecutionManager
import com.torrotra.modules.performance.trace.TraceExecution
import com.torrotra.modules.session.info.SessionInfo
import com.torrotra.modules.ui.core.paging.Status
import com.torrotra.modules.ui.recyclerview.swipe.createItemTouchHelper

/**
 * The conversation list: newest activity first, pulled to refresh, swiped left to mute or unmute
 * and right to hide. The hosting activity is told of hides and mutes through the listener
 * interfaces it implements.
 */
class ConversationFragment : Fragment(R.layout.fragment_conversation) {

    /**
     * The application is cast to the factory, as for the other screens of the modules.
     */
    private val viewModel by viewModels<ConversationViewModel> {
        requireActivity().application as ViewModelProvider.Factory
    }

    private var onConversationClicked: ((ConversationAndAllDetail, TraceExecution, () -> Unit) -> Unit)? = null
    private var recyclerView: RecyclerView? = null

    fun setOnConversationClickedListener(listener: (ConversationAndAllDetail, TraceExecution, () -> Unit) -> Unit) {
        onConversationClicked = listener
    }

    fun scrollToTop() {
        recyclerView?.smoothScrollToPosition(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = ConversationItemAdapter { item -> openConversation(item) }
        val list = view.findViewById<RecyclerView>(R.id.conversation_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        adapter.registerAdapterDataObserver(ConversationAdapterDataObserver(list))
        recyclerView = list

        createItemTouchHelper(
            SwipeConfigurationFactory.createLeftSwipeConfiguration(requireContext(), { adapter.isMuted(it) == true }) { holder ->
                adapter.getConversationIdsAndMuteState(holder.bindingAdapterPosition)?.let { (id, remoteId, isMuted) ->
                    if (isMuted) {
                        viewModel.unmuteConversation(id, remoteId)
                        (activity as? ConversationUnmutedListener)?.onConversationUnmuted(remoteId)
                    } else {
                        viewModel.muteConversation(id, remoteId)
                        (activity as? ConversationMutedListener)?.onConversationMuted(remoteId)
                    }
                }
                adapter.notifyItemChanged(holder.bindingAdapterPosition)
            },
            SwipeConfigurationFactory.createRightSwipeConfiguration(requireContext()) { holder ->
                adapter.getConversationIds(holder.bindingAdapterPosition)?.let { (id, remoteId) ->
                    viewModel.hideConversation(id, remoteId)
                    (activity as? ConversationHiddenListener)?.onConversationHidden {
                        viewModel.unhideConversation(id, remoteId)
                    }
                }
            }
        ).attachToRecyclerView(list)

        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.conversation_refresh)
        refresh.setOnRefreshListener { viewModel.refresh() }

        // The start-up trace ends with the first page shown, the refresh trace with the first
        // completed refresh.
        var startUpTrace = arguments?.getParcelable<TraceExecution>(TRACE_EXECUTION)
        var refreshedTrace = arguments?.getParcelable<TraceExecution>(TRACE_EXECUTION_REMOTE_REFRESHED)
        viewModel.conversations.observe(viewLifecycleOwner) { conversations ->
            adapter.submitList(conversations)
            startUpTrace?.stop()
            startUpTrace = null
        }
        viewModel.networkState.observe(viewLifecycleOwner) { state ->
            refresh.isRefreshing = state.status == Status.RUNNING
            if (state.status == Status.SUCCESS) {
                refreshedTrace?.stop()
                refreshedTrace = null
            }
        }

        if (savedInstanceState == null) {
            viewModel.refresh()
            viewModel.refreshAllConversation()
        }
    }

    override fun onDestroyView() {
        recyclerView = null
        super.onDestroyView()
    }

    private fun openConversation(item: ConversationItem) {
        val detail = item.conversationAndAllDetail
        val trace = SymphonyTraceExecutionManager.startTraceOpenConversation(
            SessionInfo.podName, SessionInfo.currentUserId, item.remoteId, detail.toConversationType()
        )
        onConversationClicked?.invoke(detail, trace) { viewModel.markConversationAsRead(item) }
    }

    companion object {
        private const val TRACE_EXECUTION = "trace_execution"
        private const val TRACE_EXECUTION_REMOTE_REFRESHED = "trace_execution_remote_refreshed"

        fun newInstance(traceExecution: TraceExecution?, traceExecutionRemoteRefreshed: TraceExecution?) =
            ConversationFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(TRACE_EXECUTION, traceExecution)
                    putParcelable(TRACE_EXECUTION_REMOTE_REFRESHED, traceExecutionRemoteRefreshed)
                }
            }
    }
}
