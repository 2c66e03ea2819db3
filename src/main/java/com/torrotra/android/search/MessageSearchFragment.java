/*
 * Drives a paged message search screen. submitQuery stores the query and, once keysReady is set,
 * asks the search manager for the first page; before that it only sets searchPending, and
 * onKeysDownloaded replays the query. Scrolling to the last row asks for the next page, using the
 * current item count as the skip offset. onSearchFinished replaces or appends rows by that offset
 * and ignores replies for any query other than the latest. After a room join, messages for
 * pendingMessage are prefetched, and a successful prefetch opens the conversation on the UI
 * thread.
 */
package com.torrotra.android.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search.JoinRoomFailureRunnable;
import app.search.MessageSearchItemClickListener;
import app.search.OpenConversationRunnable;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageMatch;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.pubnub.MessageRequestManager;
import com.torrotra.android.rooms.RoomsManager;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Subclasses supply the search manager, the trace started for each search request and the room
 * membership check; the room and message request managers are created here.
 */
public abstract class MessageSearchFragment extends SearchFragment implements MessageSearchManager.IMessageSearchListener, RoomsManager.IRoomsManagerListener, MessageRequestManager.IMessageListener {

    public RoomsManager mRoomManager;
    public MessageSearchManager searchManager;
    public LinearLayoutManager mLayoutManager;
    public ProgressBar progressBar;

    public String query;
    /**
     * Its threadId and messageId are read in onJoinRoom, so it has to be set before a join
     * callback arrives.
     */
    public Message pendingMessage;
    public MessageSearchResultAdapter resultAdapter;
    public RecyclerView messageRecyclerView;
    /**
     * Serves two cases: a page request is in flight, which blocks further scroll loads, or a query
     * arrived before keys were ready. onSearchFinished clears it.
     */
    public boolean searchPending;
    /**
     * Set only by onKeysDownloaded; until then submitQuery defers instead of searching.
     */
    public boolean keysReady;
    public MessageRequestManager requestManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the managers, query and flags across configuration changes, while onCreateView
        // rebuilds the list, adapter and scroll listener each time.
        setRetainInstance(true);
        searchManager = createSearchManager();
        requestManager = new MessageRequestManager();
        mRoomManager = new RoomsManager();
    }

    public abstract MessageSearchManager createSearchManager();
    @NonNull
    public abstract TraceExecution startTraceSearchMessage();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_peoplesearch, container, false);
        messageRecyclerView = view.findViewById(R.id.search_result);
        progressBar = view.findViewById(R.id.progressBar);
        this.mLayoutManager = new LinearLayoutManager(view.getContext());
        messageRecyclerView.setLayoutManager(mLayoutManager);
        resultAdapter = new MessageSearchResultAdapter(view.getContext());
        resultAdapter.setOnItemClickListener(new MessageSearchItemClickListener(this));
        messageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the last item is visible
                if (!searchPending && StringUtils.isNotEmpty(query)
                    && MessageSearchFragment.this.mLayoutManager.findLastVisibleItemPosition() >= resultAdapter.getItemCount() - 1) {
                    searchPending = true;
                    TraceExecution searchTrace = MessageSearchFragment.this.startTraceSearchMessage();
                    // Worked case: with 20 rows shown and position 19 visible, 19 >= 20 - 1 holds,
                    // so this requests skip 20. searchPending was set just above, so repeated
                    // scroll events do not send duplicate page requests.
                    MessageSearchFragment.this.searchManager.search(query, resultAdapter.getItemCount(),
                        searchTrace);
                }
            }
        });
        messageRecyclerView.setAdapter(resultAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached in onResume and detached in onPause, so callbacks that arrive
        // while paused are not delivered here.
        searchManager.addListener(this);
        mRoomManager.addListener(this);
        requestManager.addListener(this);
    }

    @Override
    public void onPause() {
        searchManager.removeListener(this);
        mRoomManager.removeListener(this);
        requestManager.removeListener(this);
        super.onPause();
    }

    @Override
    public void onSearchFinished(@NonNull String query, int skip, @NonNull List<MessageMatch> messageMatches,
        @NonNull TraceExecution processMessageTrace) {
        // Cleared even for a stale reply, so scroll paging can resume.
        searchPending = false;
        // A reply for an older query leaves the list alone, and its trace is not stopped here.
        if (this.query.equals(query)) {
            // Offset 0 is a fresh search and replaces the list; any larger offset is a further
            // page and is appended after the existing rows.
            if (skip < 1) {
                resultAdapter.setItems(messageMatches, query);
            } else {
                resultAdapter.addItems(messageMatches, query);
            }
            processMessageTrace.stop();
        }
    }

    @Override
    public void onKeysDownloaded() {
        keysReady = true;
        // searchPending may also be true because of an in-flight scroll request, and in that case
        // the query is resubmitted from the first page.
        if (StringUtils.isNotEmpty(query) && searchPending) {
            submitQuery(query);
        }
    }

    @Override
    public void onFindRooms(@NonNull List<StreamData> streamDataList, @NonNull List<StreamData> pinnedConversations) {

    }

    @Override
    public void onFindRoomsFailed() {

    }

    @Override
    public void onCreatedRoom(@NonNull StreamData streamData, @NonNull List<Contact> memberList) {

    }

    @Override
    public void onFailToCreateRoom(@Nullable StreamData streamData, @Nullable String info, boolean showAlertFromClient) {

    }

    public abstract boolean isMemberOfRoom(String threadId);

    @Override
    public void onJoinRoom(@NonNull StreamData streamData) {
        // The outcome comes back through onPrefetchMessage or onPrefetchMessageFailed.
        requestManager.prefetchMessagesForThread(pendingMessage.threadId, pendingMessage.messageId);
    }

    @Override
    public void onRejectRequestForAccessToRoom(@NonNull StreamData streamData) {

    }

    @Override
    public void onRequestJoinRoom(@NonNull StreamData streamData) {
        streamData.stream.requested = true;
    }

    @Override
    public void onConfirmedRequestForAccessToRoom(@NonNull StreamData streamData) {
        // A confirmed access request leads straight to a join, whose success arrives in
        // onJoinRoom.
        mRoomManager.joinRoom(streamData);
    }

    @Override
    public void onFailToJoinRoom(RoomsManager.FailToJoinRoomReason error) {
        showFailToJoinRoomDialog(error);
    }

    public final void showFailToJoinRoomDialog(RoomsManager.FailToJoinRoomReason error) {
        // Hides the progress bar before any dialog appears. Only USER_IS_NOT_A_ROOM_MEMBER gets
        // its own message; every other reason shows the generic server error.
        progressBar.setVisibility(View.GONE);
        if (error == RoomsManager.FailToJoinRoomReason.USER_IS_NOT_A_ROOM_MEMBER) {
            DialogUtil.showAlertDialog(this, null, R.string.str_search_user_is_not_a_room_member);
        } else {
            DialogUtil.showAlertDialog(this, null, R.string.str_generic_error_server);
        }
    }

    @Override
    public void submitQuery(@NonNull String query) {
        progressBar.setVisibility(View.GONE);
        this.query = query;
        // With keys ready, a non-empty query searches from offset 0, and an empty one clears the
        // list. Without keys, the query is only marked pending, even if empty, and
        // onKeysDownloaded replays it only if it is non-empty.
        if (keysReady) {
            if (StringUtils.isNotEmpty(query) && searchManager != null) {
                TraceExecution searchTrace = startTraceSearchMessage();
                searchManager.search(query, searchTrace);
            } else {
                resultAdapter.setItems(Collections.emptyList(), query);
            }
        } else {
            searchPending = true;
        }
    }

    @Override
    public void onNewMessageArrive(String threadId, String messageId) {
        requestManager.prefetchMessagesForThread(threadId, messageId);
    }

    @Override
    public void onNewMessageRetrieveFailed(String threadId, String messageId) {
        showFailToJoinRoomDialog(RoomsManager.FailToJoinRoomReason.GENERIC_ERROR);
    }

    @Override
    public void onPrefetchMessage(String threadId, String messageId) {
        // The runnable runs on the activity's UI thread, where the conversation is opened for the
        // prefetched message.
        getActivity().runOnUiThread(new OpenConversationRunnable(this, threadId, messageId));
    }

    @Override
    public void onPrefetchMessageFailed(String threadId, String messageId) {
        getActivity().runOnUiThread(new JoinRoomFailureRunnable(this));
    }
}
