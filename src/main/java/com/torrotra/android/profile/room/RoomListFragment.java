/*
 * Shows a user's rooms in a list and lets the user open one. The "user_id" argument goes into a
 * PresenterFactory, and the RoomListPresenter it builds calls back displayRooms with RoomEntity
 * items. Tapping a row asks the presenter to join that room, and the presenter's onJoinRoom
 * callback opens the conversation for the stream's thread. The adapter and views are only created
 * in onCreateView, so displayRooms and onItemClick depend on it having run first.
 */
package com.torrotra.android.profile.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.profile.contract.IRoomListView;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.views.adapters.BaseRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;
import com.torrotra.android.views.adapters.SingleRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.layout.EmptyCollectionView;

import java.util.List;

public class RoomListFragment extends BaseFragment<RoomListPresenter> implements IRoomListView,
		RecyclerViewBaseAdapter.OnItemClickListener {

	/**
	 * Public view references set in onCreateView; they stay null until then.
	 */
	public RecyclerView recyclerView;
	public EmptyCollectionView emptyView;
	public BaseRecyclerViewListDelegatingAdapter<RoomListPresenter.RoomEntity> adapter;

	/**
	 * The user id is stored under "user_id", the same key createPresenterFactory reads back, so
	 * the two keys must match.
	 */
	public static RoomListFragment newInstance(String userId) {
		RoomListFragment fragment = new RoomListFragment();

		Bundle args = new Bundle();
		args.putString("user_id", userId);
		fragment.setArguments(args);

		return fragment;
	}

	@Nullable
	@Override
	public IPresenterFactory<RoomListPresenter> createPresenterFactory() {
		final Bundle arguments = getArguments();
		// With no arguments the presenter still gets created, but with a null user id.
		final String userId = arguments != null ?  arguments.getString("user_id") : null;
		return new PresenterFactory(userId);
	}

	@Override
	public void displayRooms(List<RoomListPresenter.RoomEntity> roomEntities) {
		// A null or empty list leaves the adapter's current items untouched, so a later empty
		// result does not clear rooms already shown.
		if (roomEntities != null && roomEntities.size() > 0) {
			final FragmentActivity activity = getActivity();
			// The activity is only notified on a non-empty list, so the flag it receives is always
			// true here.
			if (activity != null && activity instanceof OnRoomsLoadedListener) {
				((OnRoomsLoadedListener) activity).onRoomsLoaded(CollectionUtils.isNotEmpty(roomEntities));
			}
			adapter.setItems(roomEntities);
		}

		// Visibility follows the adapter rather than the argument, e.g. an empty first result
		// gives zero items, so the empty-chats template is shown and the list is hidden.
		if (adapter.getItemCount() == 0) {
			emptyView.setTemplate(EmptyCollectionView.Templates.EMPTY_CHATS, false);
			recyclerView.setVisibility(View.GONE);
		} else {
			emptyView.hide();
			recyclerView.setVisibility(View.VISIBLE);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_rooms, container, false);

		recyclerView = view.findViewById(R.id.room_list);
		emptyView = view.findViewById(R.id.empty_disclaimer);
		// The empty view is set up with the empty-chats template before any data arrives.
		emptyView.setTemplate(EmptyCollectionView.Templates.EMPTY_CHATS, true);

		// Items are rendered by a single RoomsAdapterDelegate, and clicks come back to this
		// fragment's onItemClick.
		adapter = new SingleRecyclerViewListDelegatingAdapter<>(getContext(), new RoomsAdapterDelegate());
		adapter.setOnItemClickListener(this);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		return view;
	}

	@Override
	public void onItemClick(View view, int position) {
		// The row position indexes straight into the adapter's current items, which displayRooms
		// last set.
		final RoomListPresenter.RoomEntity entity = adapter.getItem(position);
		getPresenter().joinRoom(getContext(), entity);
	}

	@Override
	public void onJoinRoom(StreamData streamData) {
		Router.startConversationActivity(getContext(), streamData.stream.threadId, null);
	}

	/**
	 * Holds the user id so that RoomListPresenter can be constructed later, when the base fragment
	 * asks for it.
	 */
	public static class PresenterFactory implements IPresenterFactory<RoomListPresenter> {

		public String userId;

		public PresenterFactory(final String userId) {
			this.userId = userId;
		}

		@Override
		public RoomListPresenter createPresenter() {
			return new RoomListPresenter(userId);
		}
	}

	/**
	 * Optional callback for the hosting activity, checked with instanceof in displayRooms.
	 */
	public interface OnRoomsLoadedListener {
		void onRoomsLoaded(boolean roomsExist);
	}
}
