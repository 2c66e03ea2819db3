/*
 * Handles forwarding a message. onForwardMessageClicked opens SelectItemActivity with request code
 * 6, and handleSelectedTarget takes the picked item and opens a conversation with the message
 * attached. A picked stream is opened straight from the DataServer cache, or after a RoomRequest
 * fetch when the cache has no entry. A picked contact is first checked through the shared static
 * ConnectionsManager, and a new stream is created for the verified contacts only when no
 * connection dialog is needed. The static connectionsManager and pendingConnectionTarget are
 * shared by every caller of these methods.
 */
package com.torrotra.android.conversations;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.conversations.actions.SearchFunction;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.conversations.create.CreateStreamManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.room.RoomRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.notifications.ConnectionsManager;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.IntentUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.utils.generic_search.IGenericItem;
import com.torrotra.android.utils.generic_search.SelectItemActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

public class ForwardingMessageHandler {

  /**
   * handleSelectedTarget matches results against this code and ignores results that come back with
   * any other code.
   */
  public static final Integer forwardRequestCode = 6;

  /**
   * One manager shared by all forwards; every callback of the listener built in
   * handleSelectedTarget removes that listener from it.
   */
  public static ConnectionsManager connectionsManager = new ConnectionsManager();
  /**
   * handleRequestConnectionPositive reads this target and handleRequestConnectionNegative resets
   * it to the empty string.
   */
  public static String pendingConnectionTarget = "";

  /**
   * Expects an Intent whose extras hold a Serializable under "selecteditem" that is either a
   * StreamData or a Contact; any other type throws IllegalArgumentException once the code checks
   * pass. Each successful path ends in Router.startConversationActivity with the selected message
   * and its source stream, passing true as the fourth argument.
   */
  public static void handleSelectedTarget(Fragment fragment, Message selectedMessage, int requestCode,
      int resultCode, Intent data, StreamData fromStream) {
    // A cancelled pick and a result for another request both stop here, before the extras are
    // read.
    if (resultCode != Activity.RESULT_OK || requestCode != forwardRequestCode) {
      return;
    }

    Serializable selecteditem = data.getExtras().getSerializable("selecteditem");
    if (selecteditem instanceof StreamData) {
      String streamId = ((StreamData) selecteditem).stream.threadId;
      // A cache hit opens the conversation at once with the cached title; a miss falls through to
      // the server fetch below.
      StreamData stream = DataServer.instance().getStream(streamId);

      if (stream != null) {
        String title = stream.getTitle();
        Router.startConversationActivity(fragment.getActivity(), streamId, null, true, selectedMessage, fromStream, title);
        return;
      }

      RoomRequest roomRequest = new RoomRequest(streamId);
      // onError logs and shows an error, and onCompleted is empty, so a failed fetch opens no
      // conversation.
      DataServer.instance().execute(roomRequest)
          .subscribe(new Subscriber<DataResponse>() {
            @Override
            public void onNext(DataResponse response) {
              // The stream is read from the response under the "stream" key and supplies the title
              // that the cache lookup could not.
              StreamData stream = (StreamData) response.get("stream");

              Router.startConversationActivity(fragment.getActivity(), streamId, null, true, selectedMessage, fromStream, stream.getTitle());
            }

            @Override
            public void onError(Throwable error) {
              Timber.e(error, "Unable to fetch room for forwarding message");
              ToastUtils.showDefaultToast(BaseApp.getContext(), R.string.str_generic_error);
            }

            @Override
            public void onCompleted() {
            }
          });

      return;
    }

    // Only reached when the item is not a StreamData, because that branch returns on both of its
    // paths.
    if (!(selecteditem instanceof Contact)) {
      throw new IllegalArgumentException("Unhandled argument: " + selecteditem);
    }

    Contact contact = (Contact) selecteditem;
    // A new listener is built for each forward, and it handles the verification result for the
    // single picked contact.
    ConnectionsManager.IConnectionsManagerListener listener = new ConnectionsManager.IConnectionsManagerListener() {
      @Override
      public void onConnectionVerificationFailed() {
        connectionsManager.removeListener(this);
      }

      @Override
      public void onConnectionsVerified(@NonNull List<Contact> connectionsToRequest, @NonNull List<Contact> verifiedConnections,
          @NonNull List<Contact> pendingIncoming, @NonNull List<Contact> pendingOutgoing) {

        // Checks run in a fixed priority: pending outgoing requests first, then contacts that
        // still need a request, then pending incoming requests, and the stream is created only
        // when all three lists are empty. For example, with one pending outgoing contact and two
        // contacts to request, only the pending-outgoing dialog appears.
        if (!pendingOutgoing.isEmpty()) {
          String tag = "DIALOG_PENDING_OUTGOING_CONNECTION_REQUEST";
          DialogUtil.showPendingOutgoingConnectionDialog(fragment, tag, pendingOutgoing);
        } else if (!connectionsToRequest.isEmpty()) {
          String tag = "DIALOG_REQUEST_CONNECTIONS";
          DialogUtil.showRequestConnectionDialog(fragment, tag, connectionsToRequest);
        } else if (!pendingIncoming.isEmpty()) {
          String tag = "DIALOG_PENDING_CONNECTION_REQUEST";
          DialogUtil.showPendingIncomingConnectionDialog(fragment, tag, pendingIncoming);
        } else {
          // A fresh CreateStreamManager per forward; its listener opens the new conversation on
          // success, or logs and finishes the host activity on failure.
          CreateStreamManager createStreamManager = new CreateStreamManager();
          createStreamManager.addListener(new CreateStreamManager.ICreateStreamManagerListener() {
            @Override
            public void onStreamCreated(@NonNull StreamData streamData) {
              Router.startConversationActivity(fragment.getActivity(), streamData.stream.threadId, null,
                  true, selectedMessage, fromStream, streamData.getTitle());
            }

            @Override
            public void onStreamCreatedError(@NonNull List<String> failedUserIds, int errorCode) {
              Timber.e("Unable to create stream for forwarding message");
              fragment.getActivity().finish();
            }
          });
          // The stream is built from verifiedConnections as reported by the manager, not from the
          // contact list passed to verifyUserConnections.
          createStreamManager.createMIM(verifiedConnections);
        }
        // Removing the listener after handling keeps later verifications on the shared manager
        // from re-running this forward.
        connectionsManager.removeListener(this);
      }

      @Override
      public void onReceivedConnections(@Nullable String nextId, List<RequestedConnection> items, boolean more) {
        connectionsManager.removeListener(this);
      }

      @Override
      public void onConnectionsRequestFailed() {
        connectionsManager.removeListener(this);
      }

      @Override
      public void onRequestConnectSent(@NonNull String userId, boolean error) {
        connectionsManager.removeListener(this);
        // Sending a connection request ends the forward by finishing the host activity, whether or
        // not error is set.
        fragment.getActivity().finish();
      }

      @Override
      public void onRequestConnectionUpdated() {
        connectionsManager.removeListener(this);
      }

      @Override
      public void onRequestConnectionUpdateFailed() {
        connectionsManager.removeListener(this);
      }
    };
    connectionsManager.addListener(listener);
    List<Contact> contacts = new ArrayList<>();
    contacts.add(contact);
    connectionsManager.verifyUserConnections(contacts);
  }

  /**
   * The picker's result is what handleSelectedTarget reads, matched by forwardRequestCode.
   */
  public static void onForwardMessageClicked(Fragment fragment) {
    Intent intent = new Intent(fragment.getActivity(), SelectItemActivity.class);
    IntentUtils.startActivityForResultSafely(fragment, intent, forwardRequestCode);
  }

  public static void handleRequestConnectionPositive() {
    // Sends the request to whatever pendingConnectionTarget holds at the moment of the call.
    connectionsManager.makeConnectionRequest(pendingConnectionTarget);
  }

  public static void handleRequestConnectionNegative() {
    pendingConnectionTarget = "";
  }

  public static Observable<List<? extends IGenericItem>> onSearchTyped(Observable<String> queryObservable) {
    // concatMap runs SearchFunction.INSTANCE for one query at a time, so result lists come out in
    // the order the queries arrived and never interleave.
    return queryObservable.concatMap(SearchFunction.INSTANCE);
  }
}
