/*
 * Searches rooms and lists the hits through a delegating RecyclerView adapter, building rows from
 * the search result and the user's pinned conversations. Creating the view asks the rooms manager
 * for the user's rooms. Until onFindRooms answers, a non-empty query waits in pendingQuery and is
 * replayed when the rooms arrive. Each search is traced, and its result is shown only if it still
 * matches the latest query. Tapping an active room starts the join flow: a completed join opens
 * the conversation, and a failed one shows an information barrier dialog or a toast.
 */
package com.torrotra.android.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.profile.room.RoomListPresenter;
import com.torrotra.android.profile.room.RoomsAdapterDelegate;
import com.torrotra.android.rooms.RoomsManager;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.views.adapters.BaseRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;
import com.torrotra.android.views.adapters.SingleRecyclerViewListDelegatingAdapter;
import com.torrotra.modules.performance.trace.SymphonyTraceExecutionManager;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RoomSearchFragment extends SearchFragment implements RoomSearchManager.IRoomSearchListener, RoomsManager.IRoomsManagerListener, RecyclerViewBaseAdapter.OnItemClickListener {

    public RecyclerView roomsRecyclerView;

    public RoomSearchManager searchManager;

    public RoomsManager roomsManager;

    public BaseRecyclerViewListDelegatingAdapter<RoomListPresenter.RoomEntity> roomsAdapter;

    public String query;
    /**
     * Holds the pinned conversations from onFindRooms; starts empty so a result can be mapped
     * before rooms load.
     */
    public List<StreamData> rooms;
    public boolean roomsLoaded;
    /**
     * Holds a non-empty query that arrived before rooms were loaded.
     */
    public String pendingQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields survive configuration changes, but onCreateView runs again and fetches the rooms
        // once more.
        setRetainInstance(true);
        searchManager = new RoomSearchManager();
        roomsManager = new RoomsManager();
        rooms = new ArrayList<>(0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_peoplesearch, container, false);

        roomsRecyclerView = view.findViewById(R.id.search_result);

        roomsAdapter = new SingleRecyclerViewListDelegatingAdapter<>(requireContext(), new RoomsAdapterDelegate());
        roomsAdapter.setOnItemClickListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(view.getContext());
        roomsRecyclerView.setLayoutManager(mLayoutManager);
        roomsRecyclerView.setAdapter(roomsAdapter);

        // The reply comes through onFindRooms and sets roomsLoaded, which gates submitQuery.
        roomsManager.findRoomsByUserId(DataServer.instance().getUserId());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        searchManager.addListener(this);
        roomsManager.addListener(this);
    }

    @Override
    public void onPause() {
        searchManager.removeListener(this);
        roomsManager.removeListener(this);
        super.onPause();
    }

    @Override
    public void onFindRooms(@NonNull List<StreamData> streamDataList, @NonNull List<StreamData> pinnedConversations) {
        roomsLoaded = true;
        // Only the pinned list is kept; it feeds RoomListPresenter when results are mapped.
        this.rooms = pinnedConversations;
        if (StringUtils.isNotEmpty(pendingQuery)) {
            // Cleared after replay so a later rooms reply does not search again.
            submitQuery(pendingQuery);
            pendingQuery = "";
        }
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

    @Override
    public void onJoinRoom(@NonNull StreamData streamData) {
        Router.startConversationActivity(getActivity(),
            streamData.stream.threadId, null);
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
        roomsManager.joinRoom(streamData);
    }

    @Override
    public void onFailToJoinRoom(RoomsManager.FailToJoinRoomReason error) {
        if (error == RoomsManager.FailToJoinRoomReason.INFORMATION_BARRIER_VIOLATION) {
            // The tag names the dialog; only this reason gets the dialog, and every other reason
            // gets a short toast.
            DialogUtil.showAlertDialog(this, "IB_WARNING", R.string.str_ib_alert_title, R.string.str_ib_warning);
        } else {
            ToastUtils.showToast(getContext(), R.string.str_room_join_error, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void submitQuery(@NonNull String query) {
        this.query = query;

        // Three cases: a non-empty query with rooms loaded searches now; a non-empty query before
        // rooms load is parked; anything else clears the list.
        if (StringUtils.isNotEmpty(query) && searchManager != null && this.roomsLoaded) {
            TraceExecution executionTrace = SymphonyTraceExecutionManager
                .startTraceSearchRoom(getDependenciesContainer().getRemoteDataManager().getEndpointPrefix(), getDependenciesContainer().getDataServer().getUserId());
            searchManager.search(query, false, executionTrace);
        } else if (StringUtils.isNotEmpty(query) && !this.roomsLoaded) {
            this.pendingQuery = query;
        } else {
            // Reached for an empty query, or when rooms are loaded but no search manager exists.
            roomsAdapter.setItems(new ArrayList<RoomListPresenter.RoomEntity>());
        }
    }

    @Override
    public void onSearchFinished(@NonNull String query, @NonNull List<StreamData> result,
        @NonNull TraceExecution processMessageTrace) {
        // Replies for an older query are dropped and their trace is left running.
        if (this.query.equals(query)) {
            roomsAdapter.setItems(RoomListPresenter.getRoomEntities(result, this.rooms));
            processMessageTrace.stop();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        RoomListPresenter.RoomEntity roomsEntity = roomsAdapter.getItem(position);
        // Inactive rooms are never joined; the user gets an alert instead.
        if (roomsEntity.streamData.stream.active) {
            roomsManager.joinRoomHelper(getActivity(), roomsEntity.streamData, roomsEntity.isJoinable);
        } else {
            DialogUtil.showAlertDialog(this, null, R.string.str_search_inactive_room);
        }
    }

}
