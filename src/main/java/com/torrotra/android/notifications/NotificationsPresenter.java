/*
 * Builds one list from mention-channel messages and connection requests, sorted by ingestion date,
 * and handles what happens when the user opens either kind. load marks both sources as loading,
 * shows the stored connections at once, then asks ChannelMessagesManager for messages and
 * ConnectionsManager for fresh connections; results come back through the listener callbacks. The
 * loading and connectionsLoading flags decide when refreshView ends the loading state. Opening a
 * message goes from viewMessage to a post screen directly, or through thread lookup, an optional
 * room join and a message prefetch to showConversation. Listeners are added in the constructor and
 * removed in onDestroyed.
 */
package com.torrotra.android.notifications;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.notifications.CreateMimAction;
import app.notifications.IngestionDateComparator;
import app.notifications.NotificationsDataCallback;
import app.notifications.ThreadResolvedCallback;

import com.torrotra.android.base.BaseReactivePresenter;
import com.torrotra.android.channels.BaseChannelMessagesManager;
import com.torrotra.android.channels.ChannelMessagesManager;
import com.torrotra.android.conversations.ConversationsManager;
import com.torrotra.android.conversations.create.CreateStreamManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ContactSettings;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.eventbus.TabBadgeUpdateNeededEvent;
import com.torrotra.android.pubnub.MessageRequestManager;
import com.torrotra.android.rooms.RoomsManager;
import com.torrotra.android.utils.ContactUtils;
import com.torrotra.android.utils.MessageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action0;

public class NotificationsPresenter extends BaseReactivePresenter<NotificationsView>
    implements BaseChannelMessagesManager.IChannelMessagesListener, ConnectionsManager.IConnectionsManagerListener,
    CreateStreamManager.ICreateStreamManagerListener, MessageRequestManager.IMessageListener,
    RoomsManager.IRoomsManagerListener {

  public final ChannelMessagesManager channelMessagesManager;

  public final ConnectionsManager connectionsManager;

  public final CreateStreamManager createStreamManager;

  public final MessageRequestManager messageRequestManager;

  public final RoomsManager roomsManager;

  public final ConversationsManager conversationsManager;

  /**
   * Cleared and refilled on every onFindRooms result with the thread ids of rooms the user has
   * joined.
   */
  public final Set<String> joinedRoomIds;

  /**
   * Not assigned by any method of this class; refreshView treats null as no messages.
   */
  public List<MessageDetail> messageDetails;

  public List<RequestedConnection> connectionRequests;

  /**
   * Set to true by load and cleared only by onChannelMessagesLoadFailed here. connectionsLoading
   * is set by load, onReceivedConnections and onConnectionsRequestFailed; both must be false for
   * refreshView to finish loading.
   */
  public boolean loading = false;

  public boolean connectionsLoading = false;

  /**
   * Remembered by viewMessage so that onJoinRoom can prefetch this message's thread once a room
   * join succeeds.
   */
  public Message pendingMessage;

  public NotificationsPresenter() {
    // Hands the base class a NotificationsView.Proxy, whose methods wrap each call into an object
    // passed to invoke.
    super(new NotificationsView.Proxy());
    ContactSettings settings = DataServer.instance().getSettings();
    // Without settings the manager gets an empty channel list; otherwise it watches only the
    // mentions channel.
    channelMessagesManager = new ChannelMessagesManager(settings == null ? Collections.emptyList() : Collections.singletonList(settings.getMentionsChannel()));
    channelMessagesManager.addListener(this);
    connectionsManager = new ConnectionsManager();
    connectionsManager.addListener(this);
    createStreamManager = new CreateStreamManager();
    createStreamManager.addListener(this);
    messageRequestManager = new MessageRequestManager();
    messageRequestManager.addListener(this);
    roomsManager = new RoomsManager();
    roomsManager.addListener(this);
    conversationsManager = new ConversationsManager();
    joinedRoomIds = new HashSet<>();
  }

  public final void refreshView() {
    // Rebuilt from both lists on every call and sorted by ingestion date, so two messages and one
    // request yield three rows in date order whatever their source. displayData runs every time,
    // while onLoadingFinished runs only when neither source is still loading.
    ArrayList<Object> data = new ArrayList<>();
    if (messageDetails != null) {
      data.addAll(messageDetails);
    }
    if (connectionRequests != null) {
      data.addAll(connectionRequests);
    }

    Collections.sort(data, IngestionDateComparator.INSTANCE);
    getView().displayData(data);
    if (!connectionsLoading && !loading) {
      getView().onLoadingFinished(true);
    }
  }

  public final void loadConnections() {
    // Reads the stored connections synchronously and replaces the current list before redrawing.
    connectionRequests = DataServer.instance().getAllConnections();
    refreshView();
  }

  /**
   * Checks run in order: an unknown or non-cross-pod user runs the action at once; otherwise the
   * current user's external IM setting is checked before the other user's, so when both lack it
   * only the current-user message is shown. The action runs only when both have it.
   */
  public final void checkCrossPodEntitlement(String userId, Action0 action) {
    Contact user = DataServer.instance().getContact(userId);
    if (null==user || !user.getCrossPod()) {
      action.call();
    } else if (!ContactUtils.getCurrentUserContact().isExternalIMEnabled()) {
      getView().onCurrentUserMissingCrossPodIMEntitlement(user);
    } else if (!user.isExternalIMEnabled()) {
      getView().onAnotherUserMissingCrossPodIMEntitlement(user);
    } else {
      action.call();
    }
  }

  @Override
  public void load() {
    // Both flags are set before loadConnections, so its immediate refreshView shows stored
    // connections without ending the loading state.
    loading = true;
    connectionsLoading = true;
    getView().onLoadingStarted();
    loadConnections();
    channelMessagesManager.load();
    // Fetches connections from the server; the result arrives in onReceivedConnections or
    // onConnectionsRequestFailed.
    connectionsManager.getUserConnections(null, true);
  }

  public void loadMore(boolean ignore) {
    if (channelMessagesManager != null) {
      channelMessagesManager.loadMore(ignore);
      getView().onLoadingStarted();
    }
  }

  @Override
  public void onChannelMessagesLoadFailed(String runningThreadId) {
    // Only the message flag is cleared, and the view is told loading ended unsuccessfully
    // regardless of the connection flag.
    loading = false;
    getView().onLoadingFinished(false);
  }

  @Override
  public void onChannelMessagesLoaded(String runningThreadId, List<Message> messages, boolean loadingMore, boolean hasMore) {
    // Looks up the streams for the loaded messages, combines each message with its stream into a
    // MessageDetail, and passes the result and hasMore to NotificationsDataCallback.
    addSubscription(DataServer.instance()
                              .getStreamsForMessagesAsync(messages)
                              .map(streams -> MessageUtil.toMessageDetails(messages, streams))
                              .subscribe(new NotificationsDataCallback(this, hasMore)));
  }

  public void onConnectionAccepted(RequestedConnection requestedConnection) {
    connectionsManager.updateConnectionRequestStatus(requestedConnection, RequestedConnection.Type.Accepted);
  }

  public void onConnectionClicked(RequestedConnection connection) {
    // An accepted request opens a chat with that user, but only after the cross-pod entitlement
    // check passes; any other status opens the user's profile instead.
    if (connection.getConnectionType() == RequestedConnection.Type.Accepted) {
      checkCrossPodEntitlement(connection.getUserId(), new CreateMimAction(this, connection));
    } else {
      getView().showProfile(connection.getUserId());
    }
  }

  public void onConnectionIgnored(RequestedConnection requestedConnection) {
    connectionsManager.updateConnectionRequestStatus(requestedConnection, RequestedConnection.Type.Declined);
  }

  @Override
  public void onConnectionsRequestFailed() {
    // Clears only the connection flag, without redrawing, so loading ends at the next refreshView
    // if messages are also done.
    connectionsLoading = false;
  }

  @Override
  public void onDestroyed() {
    // Detaches from every manager before the base teardown so no later callback reaches this
    // presenter.
    channelMessagesManager.removeListener(this);
    connectionsManager.removeListener(this);
    createStreamManager.removeListener(this);
    messageRequestManager.removeListener(this);
    roomsManager.removeListener(this);
    super.onDestroyed();
  }

  @Override
  public void onFailToJoinRoom(RoomsManager.FailToJoinRoomReason reason) {
    getView().onLoadingFinished(false);
    getView().showOpeningConversationError();
  }

  /**
   * @param allRooms  All rooms in search result.
   * @param joinRooms rooms that current user has joined the room.
   */
  @Override
  public void onFindRooms(@NonNull List<StreamData> allRooms, @NonNull List<StreamData> joinRooms) {
    // Cleared first so that only rooms from the latest result count as joined; allRooms is not
    // used.
    joinedRoomIds.clear();
    for (StreamData streamData : joinRooms) {
      joinedRoomIds.add(streamData.stream.threadId);
    }
  }

  @Override
  public void onFindRoomsFailed() {
  }

  @Override
  public void onJoinRoom(@NonNull StreamData joinedRoom) {
    // Uses the message saved by viewMessage; a successful prefetch then reaches onPrefetchMessage,
    // which opens the conversation.
    messageRequestManager.prefetchMessagesForThread(pendingMessage.threadId, pendingMessage.messageId);
    getView().onLoadingStarted();
  }

  @Override
  public void onKeyFetchStarted() {
    getView().onKeyFetchStarted();
  }

  @Override
  public void onNewMessageArrive(String threadId, String messageId) {
    // A newly arrived message is prefetched the same way as one opened from the list.
    messageRequestManager.prefetchMessagesForThread(threadId, messageId);
  }

  @Override
  public void onNewMessageRetrieveFailed(String messageId, String threadId) {
    getView().onLoadingFinished(false);
    getView().showOpeningConversationError();
  }

  @Override
  public void onPrefetchMessage(String threadId, String messageId) {
    getView().onLoadingFinished(true);
    getView().showConversation(threadId, messageId);
  }

  @Override
  public void onPrefetchMessageFailed(String threadId, String messageId) {
    getView().onLoadingFinished(false);
    getView().showOpeningConversationError();
  }

  @Override
  public void onReceivedConnections(@Nullable String userId, List<RequestedConnection> connections, boolean hasMore) {
    // Holds the negation of hasMore: a page with hasMore true sets it to false, a page with
    // hasMore false sets it to true, and while it is true refreshView skips onLoadingFinished.
    connectionsLoading = !hasMore;
    // Stores the received connections first so that loadConnections reads them back, then posts a
    // badge update for the notification tab.
    DataServer.instance().insertConnections(connections);
    loadConnections();
    EventBus.getDefault().post(new TabBadgeUpdateNeededEvent(TabBadgeUpdateNeededEvent.TabType.NOTIFICATION));
  }

  @Override
  public void onRequestConnectionUpdated() {
    loadConnections();
    EventBus.getDefault().post(new TabBadgeUpdateNeededEvent(TabBadgeUpdateNeededEvent.TabType.NOTIFICATION));
  }

  @Override
  public void onRequestConnectionUpdateFailed() {
    // Reloads from the store after the error so the list shows the stored status again.
    getView().showConnectionUpdateError();
    loadConnections();
  }

  @Override
  public void onRequestConnectSent(@NonNull String userId, boolean connectSuccessful) {
  }

  @Override
  public void onRequestJoinRoom(@NonNull StreamData joinedRoom) {
    // A join that ends in onRequestJoinRoom is reported to the user with the same opening error as
    // a failed join.
    getView().onLoadingFinished(false);
    getView().showOpeningConversationError();
  }

  @Override
  public void onStreamCreated(@NonNull StreamData createdStream) {
    // Opens the new conversation with no message id, so no particular message is targeted.
    getView().onLoadingFinished(true);
    getView().showConversation(createdStream.stream.threadId, null);
  }

  @Override
  public void onStreamCreatedError(@NonNull List<String> userEmails, int error) {
    getView().onLoadingFinished(false);
    getView().showOpeningConversationError();
  }

  public void viewMessage(@NonNull Message message) {
    this.pendingMessage = message;
    // Posts open directly by message id; any other thread type is first looked up by thread id,
    // and ThreadResolvedCallback decides what happens next.
    if (message.threadType == ConversationThread.ThreadType.ConversationThreadPost) {
      getView().showPost(message.messageId);
    } else {
      addSubscription(DataServer.instance().getStreamByIdAsync(message.threadId).subscribe(new ThreadResolvedCallback(this, message)));
    }
  }

  @Override
  public void takeView(@NonNull NotificationsView view) {
    super.takeView(view);
    load();
    String userID = DataServer.instance().getUserId();
    if (userID != null) {
      roomsManager.findRoomsByUserId(userID);
    }
  }

  /**
   * This and the following empty methods are required by the room and connection listener
   * interfaces but need no action on this screen.
   */
  @Override
  public void onConfirmedRequestForAccessToRoom(@NonNull StreamData roomStreamData) {
    // do nothing for Notifications
  }

  @Override
  public void onRejectRequestForAccessToRoom(@NonNull StreamData roomStreamData) {
    // do nothing for Notifications
  }

  @Override
  public void onCreatedRoom(@NonNull StreamData createdRoom, @NonNull List<Contact> members) {
    // do nothing for Notifications
  }

  @Override
  public void onFailToCreateRoom(@Nullable StreamData fail, @Nullable String reason, boolean canRetry) {
    // do nothing for Notifications
  }

  @Override
  public void onConnectionVerificationFailed() {
    // do nothing for Notifications
  }

  @Override
  public void onConnectionsVerified(@NonNull List<Contact> verifiedConnections,
                                    @NonNull List<Contact> connectionsPendingVerification,
                                    @NonNull List<Contact> connectionsVerifiedMismatch,
                                    @NonNull List<Contact> connectionsVerifiedNotMutual) {
    // do nothing for Notifications
  }

}
