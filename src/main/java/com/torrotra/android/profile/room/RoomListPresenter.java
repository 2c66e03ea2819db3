/*
 * Loads a user's rooms through a RoomsManager and turns them into RoomEntity view models for an
 * IRoomListView. Loading starts in takeView with findRoomsByUserId. The manager answers through
 * the IRoomsManagerListener callbacks: onFindRooms marks which rooms are joinable and pushes them
 * to the view, and onFindRoomsFailed ends loading with false. Joining runs from joinRoom to the
 * manager, and onJoinRoom passes the result on to the view. The presenter adds itself as a
 * listener in the constructor and removes itself in onDestroyed, so the manager holds no reference
 * to it afterwards.
 */
package com.torrotra.android.profile.room;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.profile.contract.IRoomListView;
import com.torrotra.android.rooms.RoomsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomListPresenter extends BasePresenter<IRoomListView> implements RoomsManager.IRoomsManagerListener {
	public final static String TAG = "RoomListPresenter";

	public String userId;

	public RoomsManager roomsManager;

	public RoomListPresenter(String userId) {
		super(new IRoomListView.Proxy());

		this.roomsManager = new RoomsManager();
		this.roomsManager.addListener(this);

		this.userId = userId;
	}

	@NonNull
	public static List<RoomEntity> getRoomEntities(
			@NonNull List<StreamData> allStreams,
			@NonNull List<StreamData> joinableStreams) {

		// The map serves as a set of joinable thread ids: only the keys are checked, the "x" value
		// is never read, and duplicate ids collapse into one key.
		final HashMap<String, String> joinableStreamsHashMap = new HashMap<>(joinableStreams.size());
		for (StreamData joinableStream : joinableStreams) {
			joinableStreamsHashMap.put(joinableStream.stream.threadId, "x");
		}

		final ArrayList<RoomEntity> roomEntities = new ArrayList<>(allStreams.size());
		// Output keeps the order of allStreams and covers only those streams. For example, all =
		// A, B, C and joinable = B gives A(false), B(true), C(false); a joinable stream missing
		// from allStreams yields no entry.
		for (StreamData stream : allStreams) {
			final RoomEntity roomEntity = new RoomEntity(stream);
			roomEntities.add(roomEntity);
			roomEntity.isJoinable = joinableStreamsHashMap.containsKey(stream.stream.threadId);
		}

		return roomEntities;
	}

	public void joinRoom(Context context, RoomEntity entity) {
		// The joinable flag computed in getRoomEntities decides how the manager's helper proceeds
		// with this stream.
		roomsManager.joinRoomHelper(context, entity.streamData, entity.isJoinable);
	}

	@Override
	public void onConfirmedRequestForAccessToRoom(@NonNull StreamData streamData) {
		// Once an access request is confirmed, the actual join is started.
		roomsManager.joinRoom(streamData);
	}

	@Override
	public void onCreatedRoom(@NonNull StreamData streamData, @NonNull List<Contact> users) {
		// no need to implement
	}

	@Override
	public void onDestroyed() {
		roomsManager.removeListener(this);
		super.onDestroyed();
	}

	@Override
	public void onFailToCreateRoom(@Nullable StreamData streamData, @Nullable String message, boolean canReopen) {
		// no need to implement
	}

	@Override
	public void onFailToJoinRoom(RoomsManager.FailToJoinRoomReason reason) {
		// no need to implement
	}

	@Override
	public void onFindRooms(@NonNull List<StreamData> roomStreams, @NonNull List<StreamData> im_and_mim_streams) {
		final List<RoomEntity> roomEntities = getRoomEntities(roomStreams, im_and_mim_streams);
		// Rooms are handed to the view before loading is marked finished.
		getView().displayRooms(roomEntities);
		getView().onLoadingFinished(true);
	}

	@Override
	public void onFindRoomsFailed() {
		getView().onLoadingFinished(false);
	}

	@Override
	public void onJoinRoom(@NonNull StreamData streamData) {
		getView().onJoinRoom(streamData);
	}

	@Override
	public void onRejectRequestForAccessToRoom(@NonNull StreamData streamData) {
		// no need to implement
	}

	@Override
	public void onRequestJoinRoom(@NonNull StreamData streamData) {
		// Marks the passed StreamData in place; no view update follows.
		streamData.stream.requested = true;
	}

	@Override
	public void takeView(@NonNull IRoomListView view) {
		super.takeView(view);
		// The view enters its loading state before the query is sent; the matching finish comes
		// from onFindRooms or onFindRoomsFailed.
		getView().onLoadingStarted();
		roomsManager.findRoomsByUserId(userId);
	}

	// View model class
	public static final class RoomEntity {
		/**
		 * Values are copied from the StreamData at construction; isJoinable stays false unless
		 * getRoomEntities sets it.
		 */
		public String roomName;
		public int memberCount;
		public StreamData streamData;
		public boolean isJoinable;

		public RoomEntity(StreamData streamData) {
			roomName = streamData.getTitle();
			memberCount = streamData.stream.memberCount;
			this.streamData = streamData;
		}
	}

}
