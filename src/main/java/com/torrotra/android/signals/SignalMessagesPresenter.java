/*
 * Drives the signal message list and the opening of a tapped message. Channel message results from
 * a subclass's manager are passed to the view, and share, like and EF callbacks from the post
 * interaction manager are relayed to it. viewMessage chooses how to open a message: a post screen,
 * a direct conversation, a prefetch, a direct retrieval, or joining the thread as a public team
 * room. Later rooms and message-request callbacks close the progress dialog and show either the
 * conversation or an error. A room lookup on each takeView refreshes the joined thread ids used by
 * that choice.
 */
package com.torrotra.android.signals;

import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.channels.BaseChannelMessagesManager;
import com.torrotra.android.conversations.ConversationsManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.posts.PostInteractionManager;
import com.torrotra.android.pubnub.MessageRequestManager;
import com.torrotra.android.rooms.RoomsManager;
import com.torrotra.android.utils.DialogUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class SignalMessagesPresenter
        extends BasePresenter<SignalMessagesView>
        implements BaseChannelMessagesManager.IChannelMessagesListener,
        MessageRequestManager.IMessageListener,
        RoomsManager.IRoomsManagerListener,
        PostInteractionManager.Listener {

    @Override
    public abstract void load();

    /**
     * The fragment calls this with false when its scroll listener asks for another page.
     */
    public abstract void loadMore(boolean shouldClearResults);

    /**
     * Saved by the latest viewMessage call; onJoinRoom reads it to prefetch after joining, so a
     * join callback without a prior viewMessage would find it null.
     */
    public Message pendingMessage;
    public MessageRequestManager messageRequestManager;
    public RoomsManager roomsManager;
    public PostInteractionManager postInteractionManager;
    public final ConversationsManager conversationsManager;
    /**
     * Ids of threads whose rooms the user has joined, rebuilt on each onFindRooms; viewMessage
     * uses them to retrieve a message directly instead of joining.
     */
    public Set<String> knownThreadIds;

    public SignalMessagesPresenter() {
        // Hands the base presenter a SignalMessagesView proxy as its initial view.
        super(new SignalMessagesView.Proxy());
        messageRequestManager = new MessageRequestManager();
        messageRequestManager.addListener(this);
        roomsManager = new RoomsManager();
        roomsManager.addListener(this);
        postInteractionManager = new PostInteractionManager();
        conversationsManager = new ConversationsManager();
        knownThreadIds = new HashSet<>();
    }

    @Override
    public void onDestroyed() {
        messageRequestManager.removeListener(this);
        roomsManager.removeListener(this);
        super.onDestroyed();
    }

    @Override
    public void takeView(@NonNull SignalMessagesView view) {
        super.takeView(view);
        // The post interaction listener is paired with attaching and dropping a view, while the
        // message and rooms listeners stay until onDestroyed.
        postInteractionManager.addListener(this);
        // Each time a view is attached, messages are loaded again and the user's rooms are looked
        // up so that knownThreadIds is refreshed.
        load();
        roomsManager.findRoomsByUserId(DataServer.instance().getUserId());
    }

    @Override
    public void dropView() {
        postInteractionManager.removeListener(this);
        super.dropView();
    }

    public void sharePost(@NonNull MessageDetail messageDetail, boolean force) {
        postInteractionManager.share(messageDetail, force);
    }

    public void likePost(@NonNull MessageDetail messageDetail) {
        postInteractionManager.like(messageDetail);
    }

    @Override
    public void onChannelMessagesLoaded(String channelId, List<Message> messages, boolean shouldLoadMore, boolean filtered) {
        getView().onChannelMessagesLoaded(messages, shouldLoadMore);
        // Only filtered results end loading here; for other results onLoadingFinished is not
        // called from this method.
        if (filtered) {
            getView().onLoadingFinished(true);
        }
    }

    @Override
    public void onChannelMessagesLoadFailed(String channelId) {
        getView().onChannelMessagesLoadFailed();
        // A failure always ends loading with success false, after the view shows its failure text.
        getView().onLoadingFinished(false);
    }

    @Override
    public void onFindRoomsFailed() {
        // Ignored
    }

    @Override
    public void onFindRooms(@NonNull List<StreamData> rooms,
                            @NonNull List<StreamData> joinedRooms) {
        // Cleared first so that rooms the user has left drop out; only joined rooms are counted,
        // not every room found.
        knownThreadIds.clear();
        for (StreamData room : joinedRooms) {
            knownThreadIds.add(room.stream.threadId);
        }
    }

    @Override
    public void onRequestJoinRoom(@NonNull StreamData room) {
        // Here the join became a request for access, so the conversation is not opened: the
        // progress dialog closes and an error shows.
        getView().hideOpeningConversationDialog();
        getView().showOpeningConversationError();
    }

    @Override
    public void onConfirmedRequestForAccessToRoom(@NonNull StreamData room) {
        // Ignored
    }

    @Override
    public void onRejectRequestForAccessToRoom(@NonNull StreamData room) {
        // Ignored
    }

    @Override
    public void onJoinRoom(@NonNull StreamData room) {
        // Uses the message saved by viewMessage, with its thread and message ids in the same order
        // as viewMessage's own prefetch call.
        messageRequestManager.prefetchMessagesForThread(pendingMessage.threadId, pendingMessage.messageId);
    }

    @Override
    public void onCreatedRoom(@NonNull StreamData room,
                              @NonNull List<Contact> members) {
        // Ignored
    }

    @Override
    public void onFailToCreateRoom(@Nullable StreamData room,
                                   @Nullable String failureCode,
                                   boolean shouldRetry) {
        // Ignored
    }

    @Override
    public void onFailToJoinRoom(RoomsManager.FailToJoinRoomReason reason) {
        getView().hideOpeningConversationDialog();
        getView().showOpeningConversationError();
    }

    @Override
    public void onKeyFetchStarted() {
        getView().onKeyFetchStarted();
    }

    @Override
    public void onNewMessageArrive(String streamId, String threadId) {
        messageRequestManager.prefetchMessagesForThread(streamId, threadId);
    }

    @Override
    public void onNewMessageRetrieveFailed(String streamId, String messageId) {
        getView().hideOpeningConversationDialog();
        getView().showOpeningConversationError();
    }

    @Override
    public void onPrefetchMessage(String streamId, String messageId) {
        getView().hideOpeningConversationDialog();
        // A finished prefetch opens the conversation at that message, using the stream id as the
        // thread id.
        getView().showConversation(streamId, messageId);
    }

    @Override
    public void onPrefetchMessageFailed(String streamId, String messageId) {
        getView().hideOpeningConversationDialog();
        getView().showOpeningConversationError();
    }

    /**
     * Picks one path per message. A post opens its own screen. A thread already in the data server
     * opens the conversation at once if the message is cached, and otherwise prefetches it. An
     * unknown thread is unhidden first; then an instant message, or a thread in knownThreadIds, is
     * retrieved directly, and any other thread is joined as a public team room. Every path except
     * the post and the cached message shows the progress dialog, and a later callback closes it.
     */
    public void viewMessage(Message message) {
        // store message first
        pendingMessage = message;
        // Set only on paths that wait for an async callback, so the dialog appears after the
        // request has been sent.
        boolean showProgressDialog = false;

        if (message.threadType == ConversationThread.ThreadType.ConversationThreadPost) {
            // For post, show it without opening a conversation.
            getView().showPost(message.messageId);
        } else if (DataServer.instance().getStreamById(message.threadId) != null) {
            // User already joined room
            final Message cachedMessage = DataServer.instance().getMessage(message.messageId);
            if (cachedMessage != null) {
                // message already cached, go directly to the conversation page
                getView().showConversation(message.threadId, message.messageId);
            } else {
                // need to prefetch this message
                messageRequestManager.prefetchMessagesForThread(message.threadId, message.messageId);
                showProgressDialog = true;
            }
        } else {
            // Make sure the conversation is not hidden for the user.
            conversationsManager.unhideConversation(message.threadId);

            if (message.threadType == ConversationThread.ThreadType.ConversationThreadIm) {
                // retrieve the message directly for an instant message
                messageRequestManager.retrieveMessage(message.threadId, message.messageId, message.threadType);
            } else if (knownThreadIds.contains(message.threadId)) {
                // retrieve the message directly if the user is in the stream
                messageRequestManager.retrieveMessage(message.threadId, message.messageId, message.threadType);
            } else {
                // otherwise join the stream as a public team room
                final ConversationThread conversationThread = new ConversationThread();
                final StreamData streamData = new StreamData(conversationThread);

                conversationThread.threadId = message.threadId;
                // Only the thread id is known here, so the rest is filled with an empty title, the
                // public flag and the team type before joining.
                conversationThread.title = "";
                conversationThread.publicRoom = true;
                conversationThread.type = ConversationThread.ThreadType.ConversationThreadTeam;

                roomsManager.joinRoom(streamData);
            }

            // Set for all three unknown-thread branches, since each one finishes in a later
            // callback.
            showProgressDialog = true;
        }

        if (showProgressDialog) {
            getView().showOpeningConversationDialog();
        }
    }

    @Override
    public void sharePostAskForConfirmation(@NonNull Message message, @NonNull DialogUtil.Listener listener) {
        // The manager's listener is passed through unchanged, so the user's answer in the dialog
        // goes back to the manager.
        getView().sharePostAskForConfirmation(message, listener);
    }

    @Override
    public void sharePostCancelled(@NonNull Message message) {
        // Ignored
    }

    @Override
    public void sharePostFailedEntitlementCheck(@NonNull Message message) {
        getView().sharePostFailedEntitlementCheck(message);
    }

    @Override
    public void sharePostFailedProfanityCheck(@NonNull Message message, @NonNull Spanned profaneCharacters, @NonNull String streamId, int rootPostDepth) {
        // Only the profane characters reach the view; the message, stream id and depth are not
        // used.
        getView().sharePostFailedProfanityCheck(profaneCharacters);
    }

    @Override
    public void sharePostFailedEmojiBanCheck(@NonNull Message message) {
        getView().sharePostFailedEmojiBanCheck();
    }

    @Override
    public void sharePostAcked(@NonNull MessageDetail detail) {
        getView().sharePostAcked(detail);
    }

    @Override
    public void sharePostFailed(@NonNull Message message) {
        // Ignored
    }

    @Override
    public void showEFViolation(@NonNull MessageDetail messageDetail, @Nullable String efMessageJson) {
        getView().showEFViolation(messageDetail, efMessageJson);
    }

    @Override
    public void likePostAcked(@NonNull MessageDetail detail) {
        getView().likePostAcked(detail);
    }

    @Override
    public void likePostFailed(@NonNull Message message) {
        // Ignored
    }

    @Override
    public void deletePostAskForConfirmation(@NonNull Message message, @NonNull DialogUtil.Listener listener) {
        // Ignored
    }

    @Override
    public void deletePostCancelled(@NonNull Message message) {
        // Ignored
    }

    @Override
    public void deletePostFailed(@NonNull Message message) {
        // Ignored
    }

    @Override
    public void deletePostAcked(@NonNull Message message) {
        // Ignored
    }
}
