package com.torrotra.android.rooms;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.rooms.callbacks.AccessRoomDialogListener;
import app.rooms.callbacks.RoomCreateContentKeyHandler;
import app.rooms.callbacks.RoomCreateResponseHandler;
import app.rooms.callbacks.RoomCreateResultHandler;
import app.rooms.callbacks.RoomDetailFetcher;
import app.rooms.callbacks.StreamDataExtractor;
import app.rooms.callbacks.UserRoomsResponseHandler;

import com.google.common.collect.Lists;
import com.torrotra.android.R;
import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converterObjects.UnwrappedAccountKey;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.managers.messages.GetAccountKeysObservable;
import com.torrotra.android.core.api.managers.messages.GetContentKeysObservable;
import com.torrotra.android.core.api.request.AddToRoomRequest;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.SignaturesRequest;
import com.torrotra.android.core.api.request.key.WrappedContentKeysRotationIdRequest;
import com.torrotra.android.core.api.request.room.CreateRoomAndAddParticipantsRequest;
import com.torrotra.android.core.api.request.room.JoinRoomRequest;
import com.torrotra.android.core.api.request.room.RoomRequest;
import com.torrotra.android.core.api.request.room.RoomsParticipationRequest;
import com.torrotra.android.core.api.response.BaseDataResponse;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.utils.ContactUtils;
import com.torrotra.android.utils.RxUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

import org.apache.commons.lang.StringUtils;

/**
 * Creates, joins and looks up rooms.
 */

public class RoomsManager extends NonObservingBaseManager<RoomsManager.IRoomsManagerListener> {

	/**
	 * Key under which the originating StreamData is attached to a request, so that response
	 * handlers can read it back. The literal "stream" used elsewhere in this class is the same
	 * key.
	 */
	public static final String STREAM = "stream";

	/**
	 * The listener interface for receiving room events.
	 */
	public interface IRoomsManagerListener {

		/**
		 * Room was created.
		 *
		 * @param roomData The instance of StreamData object.
		 */
		void onCreatedRoom(@NonNull StreamData roomData, @NonNull List<Contact> participants);

		void onFailToCreateRoom(@Nullable StreamData streamData, @Nullable String message, boolean showMessage);

		/**
		 * Rooms of a user were found.
		 *
		 * @param activeRoomSummary findByUserIdRequest result.
		 * @param requestedRooms findByUserIdRequest result.
		 */
		void onFindRooms(@NonNull List<StreamData> activeRoomSummary, @NonNull List<StreamData> requestedRooms);

		/**
		 * Finding rooms of a user has failed.
		 */
		void onFindRoomsFailed();

		/**
		 * Join a room.
		 *
		 * @param roomData the room data.
		 */
		void onJoinRoom(@NonNull StreamData roomData);

		/**
		 * Requested to join a room.
		 *
		 * @param roomData the room data.
		 */
		void onRequestJoinRoom(@NonNull StreamData roomData);

		/**
		 * Failed to join a room for some reason.
		 *
		 * @param reason The reason that to failed to join.
		 */
		void onFailToJoinRoom(RoomsManager.FailToJoinRoomReason reason);

		/**
		 * Confirmed request for access to room.
		 *
		 * @param streamData the room data.
		 */
		void onConfirmedRequestForAccessToRoom(@NonNull StreamData streamData);

		/**
		 * Rejected request for access to room.
		 *
		 * @param streamData the room data.
		 */
		void onRejectRequestForAccessToRoom(@NonNull StreamData streamData);
	}

	/**
	 * The Enum FailToJoinRoomReason.
	 */
	public enum FailToJoinRoomReason {
		/** The generic error. */
		GENERIC_ERROR,
		/** The information barrier violation. */
		INFORMATION_BARRIER_VIOLATION,
		/** The user not a member. */
		USER_IS_NOT_A_ROOM_MEMBER;

		/**
		 * Match a reason from a response.
		 *
		 * @param fromResponse the failed response.
		 * @return the fail to join room reason
		 */
		public static FailToJoinRoomReason reasonFromResponse(DataResponse fromResponse) {
			// A 403 maps to USER_IS_NOT_A_ROOM_MEMBER only when the message matches this text
			// exactly. Any other 403 falls through to GENERIC_ERROR.
			if (fromResponse.getStatusCode() == 403
					&& fromResponse.getMessage().equals("User is not a member of this room.")) {
				return USER_IS_NOT_A_ROOM_MEMBER;
			}

			if (fromResponse.getStatusCode() == BaseDataResponse.ERROR_CODE_INFORMATION_BARRIER) {
				return INFORMATION_BARRIER_VIOLATION;
			}

			return GENERIC_ERROR;
		}
	}

	public RoomsManager() {
		super(IRoomsManagerListener.class);
	}

	/**
	 * If the stream is unknown locally, its details are fetched first, and onJoinRoom fires only
	 * after a non-error response. A known stream joins immediately.
	 */
	public final void fetchAndJoinRoom(@NonNull final StreamData streamData) {
		String threadId = streamData.stream.threadId;

		if (DataServer.instance().getStreamById(threadId) == null) {
			DataRequest request = new RoomRequest(threadId);
			DataServer.instance().execute(request)
					.flatMap(new RoomDetailFetcher(threadId))
					.subscribe(new Subscriber<DataResponse>() {
						// Left empty because the outcome is reported from onNext or onError.
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable error) {
							allListeners().onFailToJoinRoom(FailToJoinRoomReason.GENERIC_ERROR);
						}

						@Override
						public void onNext(DataResponse response) {
							if (response.isError()) {
								allListeners().onFailToJoinRoom(FailToJoinRoomReason.reasonFromResponse(response));
							}
							else {
								allListeners().onJoinRoom(streamData);
							}
						}
					});
		}
		else {
			allListeners().onJoinRoom(streamData);
		}
	}

	/**
	 * The stream, and any participants, are attached to the request so that the response handler
	 * can recover them.
	 */
	public final void requestContentKeys(@NonNull StreamData streamData, @NonNull List<StreamData> rotationstreams,
			@Nullable List<Contact> participants) {
		DataRequest key = new WrappedContentKeysRotationIdRequest(rotationstreams);
		key.addAdditionalProperty(STREAM, streamData);
		if (participants != null) {
			key.addAdditionalProperty("contacts", participants);
		}
		DataServer.instance().execute(key).subscribe(new RoomCreateContentKeyHandler(this, participants));
	}

	/**
	 * Signatures are requested for this single stream only.
	 */
	public final void requestSignatures(@NonNull final StreamData streamData,
			@Nullable List<Contact> participants) {
		Collection<GetContentKeysObservable.StreamRotationIds> rotationStreams = GetContentKeysObservable.StreamRotationIds.fromStreamDatas(
				Collections.singletonList(streamData));
		DataRequest signatures = new SignaturesRequest(rotationStreams);
		if (participants != null) {
			signatures.addAdditionalProperty("contacts", participants);
		}
		DataServer.instance().execute(signatures).subscribe(new RoomCreateResponseHandler(this, participants));
	}

	/**
	 * Create a room.
	 *
	 * @param roomData the room data.
	 */
	public void createRoom(@NonNull final ConversationThread roomData,
			@NonNull final List<Contact> participants, final boolean joinRoom) {
		CreateRoomAndAddParticipantsRequest request = new CreateRoomAndAddParticipantsRequest(roomData, participants, joinRoom);
		DataServer.instance().execute(request).subscribe(new RoomCreateResultHandler(this));
	}

	/**
	 * Find rooms by userId.
	 *
	 * @param userId The user ID
	 */
	public void findRoomsByUserId(@Nullable String userId) {
		// A null or empty user id sends no request and notifies no listener.
		if (StringUtils.isEmpty(userId)) {
			return;
		}

		RoomsParticipationRequest request = new RoomsParticipationRequest(userId);
		DataServer.instance().execute(request).subscribe(new UserRoomsResponseHandler(this));
	}

	/**
	 * Receive a room details.
	 *
	 * @param streamData the room data.
	 */
	public void getRoomDetails(@NonNull StreamData streamData) {
		DataRequest request = new RoomRequest(streamData.stream.threadId);
		request.addAdditionalProperty(STREAM, streamData);
		// receivedRoomDetail reads the STREAM property back when the request fails.
		DataServer.instance().execute(request).subscribe(this::receivedRoomDetail);
	}

	/**
	 * Joins the member room.
	 *
	 * @param streamData the stream data.
	 */
	public void joinMemberRoom(@NonNull final StreamData streamData) {
		String threadId = streamData.stream.threadId;

		// Without a stored key for the current rotation id, signatures are requested first so that
		// a content key can be obtained.
		if (DataServer.instance().getKeyForStream(threadId, streamData.stream.rotationId) == null) {
			// Signature required to get content-key
			requestSignatures(streamData, null);
		} // We've already a key in the local store, so we can join the room
		else {
			fetchAndJoinRoom(streamData);
		}
	}

	/**
	 * Join a room.
	 *
	 * @param streamData the room data.
	 */
	public boolean joinRoom(@NonNull final StreamData streamData) {
		// A public room is joined by adding the current user directly. A true return means a
		// request was sent, not that the join succeeded.
		if (streamData.stream.isPublic()) {
			Contact me = ContactUtils.getCurrentUserContact();
			List<Contact> contacts = Collections.singletonList(me);
			DataRequest roomRequest = new AddToRoomRequest(contacts, streamData.stream.threadId);
			roomRequest.addAdditionalProperty(STREAM, streamData);
			DataServer.instance().execute(roomRequest).subscribe(this::receivedCommandAddTeam);
			return true;
		}

		// A join request is sent only once; a room already marked as requested returns false and
		// sends nothing.
		if (!streamData.stream.requested) {
			DataRequest roomRequest = new JoinRoomRequest(streamData.stream.threadId);
			roomRequest.addAdditionalProperty(STREAM, streamData);
			DataServer.instance().execute(roomRequest).subscribe(this::receivedCommandJoinRoom);
			return true;
		}

		return false;
	}

	/**
	 * Members join directly and public rooms are joined at once. Any other room first asks the
	 * user to confirm an access request.
	 */
	public void joinRoomHelper(Context context, StreamData streamData, boolean isMember) {
		if (isMember) {
			joinMemberRoom(streamData);
		}
		else if (streamData.stream.isPublic()) {
			joinRoom(streamData);
		}
		else {
			DialogInterface.OnClickListener listener = new AccessRoomDialogListener(this, streamData);
			AlertDialog dialogRequest = new AlertDialog.Builder(context).create();
			dialogRequest.setTitle(context.getString(R.string.str_room_alert_request_join_title));
			dialogRequest.setMessage(context.getString(R.string.str_room_alert_request_join_message));
			// The same listener handles both buttons, so it has to tell them apart by the button
			// id.
			dialogRequest.setButton(DialogInterface.BUTTON_POSITIVE,
					context.getString(R.string.str_generic_button_yes), listener);
			dialogRequest.setButton(DialogInterface.BUTTON_NEGATIVE,
					context.getString(R.string.str_generic_button_no), listener);
			dialogRequest.show();
		}
	}

	/**
	 * Received command add team.
	 *
	 * @param response teh response from add team.
	 */
	public void receivedCommandAddTeam(DataResponse response) {
		if (!response.isError()) {
			StreamData streamData = (StreamData) response.getRequest().getAdditionalProperty("stream");
			// After the user is added to a public room, signatures are requested so that the
			// content keys can be fetched before joining.
			requestSignatures(streamData, null);
		}
		else {
			allListeners().onFailToJoinRoom(FailToJoinRoomReason.reasonFromResponse(response));
		}
	}

	/**
	 * Received command join room.
	 *
	 * @param response the response
	 */
	public void receivedCommandJoinRoom(DataResponse response) {
		// Simply notify the listeners.
		if (!response.isError()) {
			StreamData streamData = (StreamData) response.getRequest().getAdditionalProperty(STREAM);
			allListeners().onRequestJoinRoom(streamData);
		}
		else {
			allListeners().onFailToJoinRoom(FailToJoinRoomReason.reasonFromResponse(response));
		}
	}

	/**
	 * Unwraps the received content keys, then joins the room.
	 *
	 * @param response the result from execution.
	 */
	public void receivedCommandKeyStoreKeys(DataResponse response) {
		if (!response.isError()) {
			StreamData streamData = (StreamData) response.getRequest().getAdditionalProperty(STREAM);
			Collection keyStoreKeys = (Collection) response.get("contentKeys");
			// Unwrapped keys are ignored one by one. The room is joined only once all of them
			// complete, and any error stops the join.
			RxUtils.makeObservable(GetAccountKeysObservable.createObservableForContentKeys(keyStoreKeys))
					.subscribe(new Subscriber<UnwrappedAccountKey>() {

						@Override
						public void onError(Throwable error) {
							allListeners().onFailToJoinRoom(FailToJoinRoomReason.GENERIC_ERROR);
						}

						@Override
						public void onNext(UnwrappedAccountKey unwrappedAccountKey) {

						}

						@Override
						public void onCompleted() {
							fetchAndJoinRoom(streamData);
						}
					});

		}
		else {
			allListeners().onFailToJoinRoom(FailToJoinRoomReason.reasonFromResponse(response));
		}
	}

	/**
	 * Received command signatures.
	 *
	 * @param response the signatures response.
	 */
	public void receivedCommandSignatures(DataResponse response) {
		if (!response.isError()) {
			// The first entry supplies the room. Lists.transform gives a lazy view, so the
			// extractor runs whenever an element is read.
			List signatures = (List) response.get("streams");
			requestContentKeys(((GetContentKeysObservable.StreamRotationIds) signatures.get(0)).streamData,
					Lists.transform(signatures, StreamDataExtractor.INSTANCE), null);
		}
		else {
			allListeners().onFailToJoinRoom(FailToJoinRoomReason.reasonFromResponse(response));
		}
	}

	/**
	 * A room was created with its participants: the signatures of its stream are requested next,
	 * so that its content keys can be fetched.
	 */
	public final void handleCreatedRoom(@NonNull StreamData streamData, @Nullable List<Contact> participants) {
		requestSignatures(streamData, participants);
	}

	/**
	 * The signatures of the created room arrived: the content keys of its rotation streams are
	 * requested next.
	 */
	public final void handleCreatedStreams(@NonNull StreamData streamData, @NonNull List<StreamData> rotationStreams,
			@Nullable List<Contact> participants) {
		requestContentKeys(streamData, rotationStreams, participants);
	}

	/**
	 * Received room detail.
	 *
	 * @param response teh response from create room.
	 */
	public void receivedRoomDetail(@NonNull DataResponse response) {
		StreamData dataObject;
		// On error the StreamData attached to the request is used, so listeners still get
		// onCreatedRoom with the original room data.
		if (response.isError()) {
			dataObject = (StreamData) response.getRequest().getAdditionalProperty(STREAM);
		}
		else {
			dataObject = (StreamData) response.get(STREAM);
		}
		allListeners().onCreatedRoom(dataObject, dataObject.getContacts());
	}

}
