/*
 * Drives the screen for a single conversation stream. It keeps an ordered local copy of the
 * stream's messages and rebuilds it in showMessageList whenever ConversationsManager callbacks or
 * event-bus events bring new or changed messages, then pushes the result to the attached view.
 * While a load up to a target message is pending, loadingToSourceMessage blocks ordinary
 * newer/older loads; onMessagesLoaded or onMessageLoadingFailed clears it. A DeferredScroll holds
 * the message to scroll to until onMessageLayoutChange finds it among the laid-out rows. Sending,
 * forwarding and attachment actions pass an emoji and profanity check first, and attachment upload
 * callbacks are re-posted to the main looper before they touch the view.
 */
package com.torrotra.android.conversations;

import android.content.ClipData;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.conversations.actions.AttachmentErrorRunnable;
import app.conversations.actions.AttachmentLimitRunnable;
import app.conversations.actions.ClearConversationRunnable;
import app.conversations.actions.ConversationEmojiBanHandler;
import app.conversations.actions.ConversationStreamLoadedAction;
import app.conversations.actions.EmojiBanListener;
import app.conversations.actions.MentionContactAction;
import app.conversations.actions.MessageEmojiBanHandler;
import app.conversations.actions.PresenterIndexRunnable;
import app.conversations.actions.ProfanityCheckAction;
import app.conversations.actions.ProfanityCheckedAction;
import app.conversations.actions.StreamLoadFunction;
import app.conversations.actions.StreamUpdateCall;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.analytics.SymphonyAnalytics;
import com.torrotra.android.attachments.AttachmentUploadObserver;
import com.torrotra.android.attachments.BaseAttachmentsOptionsPresenter;
import com.torrotra.android.conversations.details.ConversationDetailsActivity;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converters.ServerMessageDeliveryStatusConverter;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.AttachmentFile;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.EFResponse;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.EntityType;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageResponseStatus;
import com.torrotra.android.core.api.coreObjects.PodEntitlements;
import com.torrotra.android.core.api.coreObjects.Quote;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.UserInfoRequest;
import com.torrotra.android.eventbus.ConnectivityEvent;
import com.torrotra.android.eventbus.IMDeactivatedEvent;
import com.torrotra.android.eventbus.MeetingEvent;
import com.torrotra.android.eventbus.MessageBookmarkEvent;
import com.torrotra.android.eventbus.MessageReceivedEvent;
import com.torrotra.android.eventbus.MessageStateUpdatedEvent;
import com.torrotra.android.eventbus.RoomDetailsEvent;
import com.torrotra.android.eventbus.StreamUpdateEvent;
import com.torrotra.android.formatting.BoldFormatter;
import com.torrotra.android.profanity.EmojiAndProfanityHelper;
import com.torrotra.android.profanity.OnProfanityCheckListener;
import com.torrotra.android.profanity.ProfanityCheckerData;
import com.torrotra.android.profanity.ProfanityCheckerType;
import com.torrotra.android.profanity.ProfanityManager;
import com.torrotra.android.tasks.ReadReceiptsTask;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.ContactUtils;
import com.torrotra.android.utils.HtmlUtils;
import com.torrotra.android.utils.ListUtils;
import com.torrotra.android.utils.MessageUtil;
import com.torrotra.android.utils.NetworkUtils;
import com.torrotra.android.utils.OpenableItemPolicyHelper;
import com.torrotra.android.utils.ReadOnlyUtil;
import com.torrotra.android.utils.TimeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ConversationsPresenter extends BaseAttachmentsOptionsPresenter<IConversationsView> implements
        ConversationsManager.IConversationsManagerListener, AttachmentUploadObserver.AttachmentUploadObserving,
        MessageBookmarkManager.ToggleListener {
    /**
     * Used to sort each incoming batch and as the ordering for every merge into messages, so the
     * local list stays in the same order the view shows.
     */
    public static final Comparator<Message> MESSAGE_ORDER_COMPARATOR = new MessageOrderComparator();

    /**
     * Used with MESSAGE_ORDER_COMPARATOR when merging into messages. Two messages match when both
     * carry the same non-null cmid, or else when their messageIds are equal.
     */
    public static final ListUtils.EqualityHashComparator<Message> MESSAGE_EQUALITY_COMPARATOR =
            new ListUtils.EqualityHashComparator<Message>() {
                @Override
                public boolean equals(Message lhs, Message rhs) {
                    // Compare by messageId OR cmid
                    return (lhs.cmid != null && Objects.equals(lhs.cmid, rhs.cmid))
                            || Objects.equals(lhs.messageId, rhs.messageId);
                }

                @Override
                public int hashCode(Message message) {
                    // Hashes the cmid when present and otherwise the messageId. A message with a
                    // null cmid must therefore have a non-null messageId, or this throws a
                    // NullPointerException.
                    return message.cmid != null ? message.cmid.hashCode() : message.messageId.hashCode();
                }
            };

    /**
     * Created in the constructor with this presenter registered as its listener. onDestroyed
     * removes the registration.
     */
    public final @NonNull ConversationsManager conversationsManager;
    /**
     * Registered like conversationsManager and removed in onDestroyed. toggleBookmarked delegates
     * to it.
     */
    public final @NonNull MessageBookmarkManager bookmarkManager;

    public final @NonNull String streamId;
    public final @Nullable String title;
    /**
     * May be null. sendMessage returns early while getStream() is null, and most other readers
     * skip their work or fall back when it is null.
     */
    public @Nullable StreamData streamData;
    /**
     * Set only by markConversationClosed. Once it is true, takeView closes the view instead of
     * loading messages.
     */
    public boolean conversationClosed;
    /**
     * Compared with the first visible message's ingestionDate in onMessageLayoutChange to decide
     * whether the unread button shows. It is advanced to the newest message's date once the user
     * scrolls above it.
     */
    public long lastReadIngestionDate; // last read message ingestion

    /**
     * Index-aligned with the rows in the view: removeMessageByCmid, scrollToIndex and
     * selectMessageAtIndex all use the same positions. showMessageList replaces the contents
     * wholesale.
     */
    public final @NonNull List<Message> messages = new ArrayList<>();

    /**
     * Holds cmids that got one automatic resend after a failure with status ordinal 1. The next
     * failure of the same cmid only removes it, so retries alternate: the first failure resends,
     * the second gives up, and a third would resend again.
     */
    public final @NonNull Set<String> resendingMessageIds = new HashSet<>();

    /**
     * Null means no upload is being reported. onUploadProgress treats null as 0.
     */
    public Integer attachmentUploadProgress;
    /**
     * Stay at -1 until the view reports its first layout through onMessageLayoutChange.
     */
    public int firstVisibleIndex = -1, lastVisibleIndex = -1;
    /**
     * Pending scroll target. It is cleared when the target is reached, when the user scrolls or
     * taps a jump button, or by finishDeferredScroll for non-initial deferrals.
     */
    public @Nullable DeferredScroll deferredScroll = null;

    /**
     * Only the first takeView uses loadInitialMessages. Later view attachments call load()
     * instead.
     */
    public boolean initialLoad = true;
    public boolean hasNewMessagesBelow;
    public boolean hasUnreadMessagesAbove;

    /**
     * True from the call to loadMessagesUpTo until onMessagesLoaded or onMessageLoadingFailed.
     * While it is set, load, loadMore and startDeferredLoad do not start another request.
     */
    public boolean loadingToSourceMessage;
    public boolean loading;
    /**
     * Set by a long press on a regular message and cleared only by finishMessageSelection. While
     * it is set, plain clicks select rows.
     */
    public boolean selectionMode;

    public final @Nullable StreamData initialStreamData;
    /**
     * Starts as the constructor's message. It is cleared when a send passes the profanity check.
     */
    public @Nullable Message editingMessage;

    /**
     * Registers with both managers before any callback can arrive. It then passes streamType to
     * startDeferredLoad, which does nothing when that value is empty.
     */
    public ConversationsPresenter(@NonNull String streamId, @Nullable String streamType, @Nullable String title,
                                  @Nullable Message message, @Nullable StreamData streamData) {
        super(new IConversationsView.Proxy());

        this.streamId = streamId;
        this.title = title;
        this.editingMessage = message;
        this.initialStreamData = streamData;

        conversationsManager = new ConversationsManager();
        conversationsManager.addListener(this);

        bookmarkManager = new MessageBookmarkManager();
        bookmarkManager.addListener(this);

        startDeferredLoad(streamType, false, true);
    }

    /**
     * Returns false only for an empty argument. Otherwise it always returns true, even when the
     * load is skipped because a load up to a source message is already running.
     */
    public final boolean startDeferredLoad(@Nullable String streamType, boolean smoothScroll, boolean initialLoad) {
        if (StringUtils.isEmpty(streamType)) {
            return false;
        }

        // The new DeferredScroll is recorded before the guard, so the latest target replaces an
        // earlier one even when no new request is started. onMessageLayoutChange then scrolls to
        // whichever target is current.
        deferredScroll = new DeferredScroll(streamType, smoothScroll, initialLoad);

        if (loadingToSourceMessage) {
            Timber.d("Already loading up to source message, ignoring load request");
        } else {
            setLoading(true);
            // Set before the request so that load, loadMore and re-entrant calls are ignored until
            // the manager reports back.
            loadingToSourceMessage = true;

            conversationsManager.loadMessagesUpTo(streamId, streamType, 100, 2000);
        }

        return true;
    }

    /**
     * Always a non-initial deferral, so finishDeferredScroll and onMessageLayoutChange may drop it
     * once it has been used.
     */
    public final boolean loadAroundMessage(@Nullable String source, boolean smoothScroll) {
        return startDeferredLoad(source, smoothScroll, false);
    }

    public final boolean hasNoDeferredScroll() {
        return deferredScroll == null;
    }

    /**
     * Scans oldest to newest and returns the first message with isRead false. Returns -1 for an
     * empty list or when every message is read.
     */
    public final int findFirstUnreadIndex() {
        for (int index = 0; index < messages.size(); index++) {
            if (!messages.get(index).isRead) {
                return index;
            }
        }

        return -1;
    }

    @Nullable
    public StreamData getStream() {
        return streamData;
    }

    public boolean areEmojisEnabled() {
        return BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().enableSendingEmojis();
    }

    /**
     * Shows the title passed in at construction before the stream is fetched. The subscription's
     * StreamLoadFunction and ConversationStreamLoadedAction then handle the loaded stream.
     */
    @Override
    public void takeView(@NonNull IConversationsView view) {
        super.takeView(view);

        getView().setConversationTitle(title, ConversationThread.RoomType.None, 0);

        addSubscription(DataServer.instance().getStreamAsync(streamId)
            .flatMap(new StreamLoadFunction(this))
            .subscribe(new ConversationStreamLoadedAction(this)));

        // A conversation closed while no view was attached is closed again on reattach, and no
        // messages are loaded.
        if (!conversationClosed) {
            if (initialLoad) {
                initialLoad = false;
                loadInitialMessages();
            } else {
                load();
            }
        } else {
            getView().closeConversation();
        }
    }

    /**
     * Removes from the list every message whose cmid the conversation upload observer is tracking,
     * then cancels the uploads themselves.
     */
    public void cancelAttachmentUploads() {
        attachmentUploadProgress = null;

        for (String cmid : AttachmentUploadObserver.CONVERSATION_INSTANCE.getMessageIds()) {
            removeMessageByCmid(cmid);
        }

        AttachmentUploadObserver.CONVERSATION_INSTANCE.cancelAttachmentUploads();
    }

    /**
     * The read-only check runs first. After it, an empty message list allows sending. Otherwise
     * sending is allowed unless the newest message is a user-disconnect event.
     */
    public boolean canSendMessageToStream() {
        // Check if the read-only mode is enabled.
        if (ReadOnlyUtil.cannotSendMessageToStream(streamData)) {
            return false;
        }
        // No sending once the last event of the stream is a user disconnect.
        if (!CollectionUtils.isNotEmpty(messages)) {
            return true;
        } else {
            return messages.get(messages.size() - 1).eventType != Message.EventType.MessageEventDisconnectUser;
        }
    }

    /**
     * Builds the clip from the whole message through the app's clip-data factory, then confirms
     * the copy in the view.
     */
    public void copyMessage(@NonNull Message message) {
        ClipData clipData = BaseApp.getCoreComponentFactory().getClipDataFactory()
                .createClipDataFromMessage(message);
        BaseApp.getCoreComponentFactory().getClipboardManager().setPrimaryClip(clipData);
        getView().showMessageCopied();
    }

    /**
     * Removes the row locally first, so the view updates at once, and then asks the manager to
     * delete the message for the stream.
     */
    public void deleteMessage(@NonNull String cmid) {
        removeMessageByCmid(cmid);
        conversationsManager.deleteMessage(streamId, cmid);
    }

    @Override
    public void dropView() {
        super.dropView();
    }

    /**
     * An initial deferral is kept, so the scroll target from the first load is not overridden.
     * Otherwise any pending deferral is dropped and the view is scrolled to the last index, unless
     * it is already at the bottom.
     */
    public final void finishDeferredScroll(boolean smoothScroll) {
        // Update the scroll when it's not due for deferred scroll or when it is not a
        // deferral for initial load
        if (hasNoDeferredScroll() || deferredScroll.isNotInitialDeferral()) {
            // If not due a deferred scroll, scroll to the end.
            deferredScroll = null;
            // Scroll to bottom
            if (!isViewAtBottom()) {
                getView().scrollToIndex(messages.size() - 1, smoothScroll);
            }
        }
    }

    /**
     * Checks the message body and its entities. Only a passing check lets the view forward the
     * message; a failure shows the flagged text in a dialog.
     */
    public void forwardMessage(@NonNull Message message) {
        EmojiAndProfanityHelper.builder()
                .checkEmojiShortNames(true)
                .onEmojiCheckListener(new MessageEmojiBanHandler(this))
                .onProfanityCheckListener(new OnProfanityCheckListener() {
                    @Override
                    public void onProfanityCheckSuccess() {
                        getView().forwardMessage();
                    }

                    @Override
                    public void onProfanityCheckFail(@NonNull Spanned spanned,
                                                     @NonNull String reasonMessage, int errorCode) {
                        getView().showProfanityErrorDialog(spanned);
                    }
                }).build()
                .check(BaseApp.getContext(), message.body, buildProfanityCheckerData(message.body, message.entities));
    }

    /**
     * Requires both that sending to this stream is currently allowed and that the base presenter
     * allows attachments.
     */
    @Override
    public boolean isAttachmentEnabled() {
        return canSendMessageToStream() && super.isAttachmentEnabled();
    }

    /**
     * A stream with copyDisabled blocks copy and forward regardless of policy. When the stream is
     * unknown, only the policy decides.
     */
    public boolean isCopyOrForwardEnabled() {
        if (streamData != null && streamData.stream.copyDisabled) {
            return false;
        }

        return isCopyPastePolicyEnabled();
    }

    /**
     * When mobile entitlements are enabled, the pod's disabled-copy entitlement decides. Otherwise
     * the basic app policy decides.
     */
    public boolean isCopyPastePolicyEnabled() {
        PodEntitlements podEntitlements = PodEntitlements.get();
        if (podEntitlements.getEnabledMobileEntitlements()) {
            return !podEntitlements.getDisabledMobileMessageCopy();
        } else {
            return BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().copy();
        }
    }

    @Override
    public boolean isCrossPod() {
        return (this.streamData != null && this.streamData.stream.crossPod);
    }

    /**
     * Removes only the first message with a matching cmid, and tells the view the same index so
     * both lists stay aligned. Nothing happens when no message matches.
     */
    public final void removeMessageByCmid(@NonNull String cmid) {
        int index = -1;
        for (int i = 0; i < messages.size(); i++) {
            if (cmid.equals(messages.get(i).cmid)) {
                index = i;
                break;
            }
        }

        if (index > -1) {
            messages.remove(index);

            getView().removeMessageAtIndex(index);
        }
    }

    /**
     * Null clears the progress shown by the view.
     */
    public final void updateAttachmentUploadProgress(@Nullable Integer progress) {
        this.attachmentUploadProgress = progress;
        getView().setAttachmentUploadProgress(attachmentUploadProgress);
    }

    // region handling messages

    @Override
    public void load() {
        if (loadingToSourceMessage) {
            Timber.d("Already loading up to source message, ignoring load newer request");
        } else {
            setLoading(true);
            conversationsManager.loadNewerMessages(streamId, 24);
        }
    }

    /**
     * Unlike load and loadMore, this call does not check loadingToSourceMessage.
     */
    public void loadInitialMessages() {
        setLoading(true);

        conversationsManager.loadInitialMessages(streamId, 24);
    }

    /**
     * Older-page requests follow the same guard as load().
     */
    public void loadMore() {
        if (loadingToSourceMessage) {
            Timber.d("Already loading up to source message, ignoring load older request");
        } else {
            setLoading(true);
            conversationsManager.loadOlderMessages(streamId, 24);
        }
    }

    /**
     * False while the stream is unknown or when it is cross-pod.
     */
    public boolean canParticipateInCall() {
        return (this.streamData != null && !this.streamData.getCrossPod());
    }

    @Nullable
    public Message loadPastedMessageById(@Nullable String messageId) {
        if (messageId != null) {
            return DataServer.instance().getMessage(messageId);
        }
        return null;
    }

    /**
     * Stores the draft together with the id of the message being edited, or null for a new
     * message.
     */
    public void saveTypedMessage(@NonNull String typedMessage, @Nullable Message editedMessage) {
        String messageId = editedMessage != null ? editedMessage.messageId : null;

        addSubscription(DataServer.instance().insertTypedMessageAsync(streamId, typedMessage, messageId).subscribe());
    }

    public void showMessageStatus(@NonNull Message message) {
        getView().showMessageStatus(message);
    }

    // endregion

    // region event handlers

    public void onAttachmentClick(@NonNull Attachment attachment) {
        // The attachment policy is checked by attachment type before the view is asked to open it.
        if (OpenableItemPolicyHelper.allowOpenAttachment(attachment.getType())) {
            getView().showAttachment(attachment);
        } else {
            getView().showOpenUrlAndAttachmentNotAllowed();
        }
    }

    /**
     * Checks the text being typed before opening attachment options. On success it clears any
     * toolbar error and then continues to handleAttachmentIconClicked; on failure it shows the
     * error in the toolbar.
     */
    public void onAttachmentIconClicked(@NonNull String message, @NonNull String formattedMessage,
                                        @Nullable List<Entity> entities) {
        EmojiAndProfanityHelper.builder()
                .checkEmojiShortNames(true)
                .onEmojiCheckListener(new ConversationEmojiBanHandler(this))
                .onProfanityCheckListener(new OnProfanityCheckListener() {
                    @Override
                    public void onProfanityCheckSuccess() {
                        getView().hideProfanityErrorInConversationToolbar();
                        handleAttachmentIconClicked();
                    }

                    @Override
                    public void onProfanityCheckFail(@NonNull Spanned spanned,
                                                     @NonNull String reasonMessage, int errorCode) {
                        getView().showProfanityErrorInConversationToolbar(spanned, reasonMessage, errorCode, null);
                    }
                }).build()
                .check(BaseApp.getContext(), message, buildProfanityCheckerData(formattedMessage, entities));
    }

    public void onAvatarClick(String userId) {
        getView().showUserProfile(userId);
    }

    public void onAvatarLongClick(String userId) {
        // Long-pressing an avatar loads the contact asynchronously. MentionContactAction receives
        // the result.
        addSubscription(DataServer.instance().getContactAsync(userId).subscribe(new MentionContactAction(this)));
    }

    /**
     * Online status is re-read here rather than taken from the event. Coming online reloads newer
     * messages and refreshes the profanity list, and the no-network banner tracks the current
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectivityEvent(ConnectivityEvent event) {
        boolean isOnline = NetworkUtils.isOnline(BaseApp.getContext());

        if (isOnline) {
            load();

            ProfanityManager.getInstance().refreshProfanityList();
        }

        getView().setNoNetworkBannerVisible(!isOnline);
    }

    /**
     * Unregisters from both managers so they stop calling back into a destroyed presenter.
     */
    @Override
    public void onDestroyed() {
        super.onDestroyed();

        bookmarkManager.removeListener(this);
        conversationsManager.removeListener(this);
    }

    public void onEFDeleteMessage(@NonNull Message message) {
        deleteMessage(message.cmid);
    }

    /**
     * Puts the rejected message back into the composer. If it quoted another message that can
     * still be found, the reply is reopened first. The formatted text is then restored, and
     * finally the failed copy is deleted.
     */
    public void onEFEditMessage(@NonNull Message message, @NonNull EFResponse efResponse) {
        Quote quote = MessageUtil.getQuote(message);

        if (quote != null) {
            Message messageToQuote = DataServer.instance().getMessage(quote.getMessageId());

            if (messageToQuote != null) {
                replyMessage(messageToQuote);
            } else {
                Timber.w("Could not find original message: %s", quote.getMessageId());
            }
        }

        getView().setSpannableTypedMessage(ConversationEFInteractionHandler.getFormattedTextForEdit(message, efResponse));

        deleteMessage(message.cmid);
    }

    /**
     * Same flow as resendMessage, except that true is passed to ProfanityCheckAction.
     */
    public void onEFResendMessageIgnoreWarning(@NonNull Message message) {
        String messageCmid = message.cmid;

        addSubscription(DataServer.instance().getMessageByCMIDAsync(messageCmid)
                .subscribe(new ProfanityCheckAction(this, messageCmid, true)));
    }

    public void onEmailClick(@NonNull final String email) {
        getView().openApp(email);
    }

    public void onEntityClick(Entity entity) {
        if (entity.getType() == EntityType.USER_MENTION) {
            getView().showUserProfile(entity.entityId);
        }
    }

    @Override
    public void onFetchKeyStarted() {
        getView().onKeyFetchStarted();
    }

    public void onHangupCall(String streamId) {
        getView().hangupCall(streamId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMDeactivated(IMDeactivatedEvent event) {
        // The current user's info is refreshed for every deactivation event. The conversation is
        // closed only when the event names this stream.
        DataServer.instance().execute(new UserInfoRequest(DataServer.instance().getUserId())).subscribe();

        if (event.mStreamId.equals(streamId)) {
            markConversationClosed();
        }
    }

    public void onIncomingCall(String streamId, String requester) {
        getView().showIncomingCall(streamId, requester);
    }

    public void onJoinMeeting() {
        getView().joinMeeting(streamId);
    }

    @Override
    public void onLoadingFinished(boolean success) {
        getView().onLoadingFinished(success);
    }

    @Override
    public void onLoadingStarted() {
        getView().onLoadingStarted();
    }

    /**
     * Branches on the event type's ordinal, so reordering that enum changes behavior here. Ordinal
     * 0 is handled as an incoming call and skipped when the current user requested it. Ordinal 1
     * hangs up and reloads if the event is for this stream. Ordinals 3, 4, 12, 13 and 16 only
     * refresh the options menu, and all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeetingEvent(MeetingEvent event) {
        int ordinal = event.mType.ordinal();
        if (ordinal == 0) {
            if (ContactUtils.getCurrentUserContact().getUserId().equals(event.mRequestingUserId)) {
                return;
            }

            onIncomingCall(event.mStreamId, event.mRequestingUserPrettyName);
        } else if (ordinal == 1) {
            onHangupCall(event.mStreamId);

            if (streamId.equals(event.mStreamId)) {
                load();
            }
        } else if (ordinal == 3 || ordinal == 4 || ordinal == 12 || ordinal == 13 || ordinal == 16) {
            getView().invalidateOptionsMenu();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageBookmarkEvent(MessageBookmarkEvent event) {
        // A bookmark change for another stream is ignored. For this stream the single message is
        // merged into the current list and redrawn without claiming more pages.
        Message message = event.getMessage();

        if (message.threadId.equals(streamId)) {
            showMessageList(ListUtils.mergeNewEntry(messages, message, MESSAGE_ORDER_COMPARATOR,
                    MESSAGE_EQUALITY_COMPARATOR), false);
        }
    }

    /**
     * Clicks select rows only in selection mode and only for regular message events.
     */
    public void onMessageClick(@Nullable Message message, int messagePosition) {
        if (selectionMode
                && message != null
                && message.eventType == Message.EventType.Message) {
            getView().selectMessageAtIndex(messagePosition);
        }
    }

    /**
     * The new range is stored before any checks, so later code reads the updated
     * this.firstVisibleIndex.
     */
    public void onMessageLayoutChange(int firstVisibleIndex, int lastVisibleIndex) {
        int previousFirst = this.firstVisibleIndex;
        int previousLast = this.lastVisibleIndex;

        this.firstVisibleIndex = firstVisibleIndex;
        this.lastVisibleIndex = lastVisibleIndex;

        // Searches newest to oldest for the deferred target's messageId. The deferral is kept
        // after scrolling only when it is initial and more deferred scrolling is still expected.
        if (!hasNoDeferredScroll()) {
            for (int index = messages.size() - 1; index >= 0; index--) {
                if (messages.get(index).messageId.equals(deferredScroll.toMessageId())) {
                    // Scroll to the message the deferred scroll is waiting for
                    getView().scrollToIndex(index, deferredScroll.isSmoothScroll());

                    if (deferredScroll.isNotInitialDeferral() || deferredScroll.hasNoMoreDeferredScroll()) {
                        deferredScroll = null;
                    }
                    break;
                }
            }
        }

        // Reaching the bottom always hides the new-messages button, even when the visible range
        // did not change.
        if (isViewAtBottom()) {
            hasNewMessagesBelow = false;
            getView().setNewMessagesButtonVisible(false);
        }

        // The deferred scroll and bottom check above still run on an unchanged range. Only the
        // unread and read-receipt work below is skipped.
        if (firstVisibleIndex == previousFirst && lastVisibleIndex == previousLast) {
            return;
        }

        // Example: with lastReadIngestionDate 1000 and a first visible message at 900, the date
        // jumps to the newest message's date and the unread button hides. Otherwise, if the first
        // unread message is at index 2, the first visible index is 5, and that message's date of
        // 1200 exceeds 1000, the button shows.
        if (firstVisibleIndex >= 0 && firstVisibleIndex < messages.size()
                && messages.get(firstVisibleIndex).ingestionDate < lastReadIngestionDate) {
            // The first visible message is older than the last read one: everything up to the newest counts as read
            lastReadIngestionDate = messages.get(messages.size() - 1).ingestionDate;
            hasUnreadMessagesAbove = false;
            getView().setUnreadMessagesButtonVisible(false);
        } else {
            // Show unread messages button if the first unread message is above the visible range
            int firstUnreadIndex = findFirstUnreadIndex();
            if (firstUnreadIndex >= 0 && firstUnreadIndex < this.firstVisibleIndex) {
                Message firstUnreadMessage = messages.get(firstUnreadIndex);
                if (lastReadIngestionDate < firstUnreadMessage.ingestionDate) {
                    hasUnreadMessagesAbove = true;
                    getView().setUnreadMessagesButtonVisible(true);
                }
            }
        }

        // Sends a read receipt for each unread message in the visible range. Indexes outside the
        // list are skipped because the view may report a range wider than the current list.
        for (int i = this.firstVisibleIndex; i <= this.lastVisibleIndex; i++) {
            if (i >= 0 && i < messages.size()) {
                Message message = messages.get(i);

                if (!message.isRead) {
                    ReadReceiptsTask.execute(conversationsManager, message.threadId, message.messageId);
                }
            }
        }
    }

    /**
     * Loading UI is reset only when the list was empty before the request. The source-message
     * guard is released in every case, so later loads are not blocked.
     */
    @Override
    public void onMessageLoadingFailed(boolean hasItemsBeforeRequest) {
        if (!hasItemsBeforeRequest) {
            setLoading(false);
            getView().onLoadingFinished(false);
            getView().showLoadingMoreProgress(false);
        }

        loadingToSourceMessage = false;
    }

    /**
     * Returns true when the press is consumed. Screen-sharing events show their status. A regular
     * message starts selection mode only if it is not already on; a long press during selection
     * mode returns false.
     */
    public boolean onMessageLongClick(@Nullable Message message, int messagePosition) {
        if (message != null
                && (message.eventType == Message.EventType.ScreenSharingStart
                || message.eventType == Message.EventType.ScreenSharingStop)) {
            getView().showMessageStatus(message);
            return true;
        }

        if (!selectionMode
                && message != null
                && message.eventType == Message.EventType.Message) {
            selectionMode = true;
            getView().selectMessageAtIndex(messagePosition);
            return true;
        }
        return false;
    }

    /**
     * Priority 1 makes this handler run before lower-priority main-thread subscribers. Clearing
     * shouldDisplayNotification here lets them see that this open stream is already showing the
     * message.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onMessageReceivedEvent(MessageReceivedEvent event) {
        // A message for the open stream is shown here, so no notification is needed
        String threadId = event.getMessage().threadId;
        if (threadId != null) {
            if (threadId.equals(streamId)) {
                load();
                event.shouldDisplayNotification = false;
            }
        }
    }

    /**
     * Reloads first so new local messages appear. Branches on the status ordinal: ordinal 1
     * triggers the alternating one-time resend tracked in resendingMessageIds, and ordinal 2 shows
     * the information-barrier warning.
     */
    @Override
    public void onMessageSendFailed(@NonNull MessageResponseStatus status, @NonNull String cmid) {
        // Refresh messages for new local messages
        load();

        int ordinal = status.ordinal();
        if (ordinal == 1) {
            if (!resendingMessageIds.contains(cmid)) {
                resendingMessageIds.add(cmid);
                resendMessage(cmid);
            } else {
                resendingMessageIds.remove(cmid);
            }
        } else if (ordinal == 2) {
            getView().showIBWarning();
        }
    }

    /**
     * Merges the sent message in place of any matching local copy. A reply also gets the stream's
     * thread type before it is reported to analytics.
     */
    @Override
    public void onMessageSent(@NonNull Message message) {
        showMessageList(ListUtils.mergeNewEntry(
                messages, message, MESSAGE_ORDER_COMPARATOR, MESSAGE_EQUALITY_COMPARATOR), false);

        // Reply and Finish reply
        if (streamData != null && MessageUtil.hasQuote(message.customEntities)) {
            message.threadType = streamData.stream.type;
            SymphonyAnalytics.trackFinishedReplying(message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageStateUpdatedEvent(MessageStateUpdatedEvent event) {
        String threadId = event.getThreadId();
        if (threadId != null) {
            if (threadId.equals(streamId)) {
                List<Message> messages = event.getMessages();
                // Sorts the event's own list in place before merging, because the merge uses the
                // same order comparator as the local list.
                Collections.sort(messages, MESSAGE_ORDER_COMPARATOR);
                showMessageList(ListUtils.mergeNewContent(
                        this.messages, messages, MESSAGE_ORDER_COMPARATOR, MESSAGE_EQUALITY_COMPARATOR), false);
            }
        }
    }

    /**
     * Reloads newer messages and then scrolls to the end unless an initial deferral is pending.
     */
    @Override
    public void onMessagesChanged() {
        load();

        // If not due for a deferred scroll, scroll to the end
        finishDeferredScroll(true);
    }

    /**
     * The success flag becomes showMessageList's morePossible, so a failed load does not offer
     * more pages. Any pending source-message guard is released here.
     */
    @Override
    public void onMessagesLoaded(@NonNull List<Message> messages, boolean success) {
        if (loadingToSourceMessage) {
            loadingToSourceMessage = false;
        }

        if (!success) {
            setLoading(false);
        }

        Collections.sort(messages, MESSAGE_ORDER_COMPARATOR);

        showMessageList(ListUtils.mergeNewContent(
                this.messages, messages, MESSAGE_ORDER_COMPARATOR, MESSAGE_EQUALITY_COMPARATOR), success);
    }

    /**
     * Copies the ids so the caller's set is not changed. The scan runs newest to oldest, marks
     * each match as read, and stops once every id has been found. The view is not redrawn.
     */
    @Override
    public void onMessagesMarkedAsRead(@NonNull Set<String> messageIds) {
        Set<String> messageIdsToMark = new HashSet<>(messageIds);

        // Perform a single pass
        for (int index = messages.size() - 1; index >= 0; index--) {
            Message message = messages.get(index);

            if (messageIdsToMark.contains(message.messageId)) {
                message.isRead = true;
                messageIdsToMark.remove(message.messageId);

                if (messageIdsToMark.isEmpty()) {
                    break;
                }
            }
        }
    }

    /**
     * Cancels any deferral first, so finishDeferredScroll sees none and scrolls to the bottom.
     */
    public void onNewMessagesButtonClicked() {
        userInteractedWithScroll();
        finishDeferredScroll(true);
    }

    /**
     * Jumps to a quoted source message through a non-initial deferred load. Returns false for an
     * empty id.
     */
    public boolean onOriginalMessageClick(@Nullable String sourceMessage) {
        return startDeferredLoad(sourceMessage, false, false);
    }

    public void onPhoneClick(@NonNull final String phoneNumber) {
        getView().openApp(phoneNumber);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomDetailEvent(RoomDetailsEvent event) {
        StreamData streamData = event.getStreamData();

        // Only room-detail events for this stream refetch the stream. StreamUpdateCall receives
        // the result.
        if (streamData != null && streamId.equals(streamData.stream.threadId)) {
            addSubscription(DataServer.instance().getStreamAsync(streamId)
                .subscribe(new StreamUpdateCall(this)));
        }
    }

    /**
     * A message that failed because of attachments offers a resend without attachments when it has
     * text, and otherwise only deletion. Other failures branch on the delivery-status ordinal: 2
     * shows the information-barrier warning, 3 the EF error, 4 the DLP bad-request view, and
     * anything else the generic options.
     */
    public void onSendErrorClick(Message message) {
        if (message.state.equals(Message.State.SendFailedAttachment)) {
            if (StringUtils.isNotEmpty(message.body)) {
                getView().showFailedMessageNoAttachmentsOptions(message.cmid);
            } else {
                getView().showFailedMessageDeleteOptions(message.cmid);
            }
        } else {
            getView().hideMessageOptionsMenu();

            int ordinal = ServerMessageDeliveryStatusConverter.getMessageStatus(message.messageDeliveryResponsePayload)
                    .ordinal();
            if (ordinal == 2) {
                getView().showIBWarning();
            } else if (ordinal == 3) {
                getView().showEFError(message);
            } else if (ordinal == 4) {
                getView().showDlpBadRequest(message);
            } else {
                getView().showFailedMessageOptions(message.cmid);
            }
        }
    }

    public void onShowConversationDetails() {
        if (streamData != null) {
            getView().showConversationDetails(streamData, ConversationDetailsActivity.DetailType.MEMBERS);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStreamUpdateEvent(StreamUpdateEvent event) {
        // Closes only when the stream is known, the event names it, and the stream was hidden or
        // left.
        if (streamData != null && streamData.stream != null && event.streamId.equals(streamData.stream.threadId)
                && (event.hidden || event.left)) {
            markConversationClosed();
        }
    }

    /**
     * Exactly one contact (the true argument is passed to getContacts) opens that user's profile.
     * A null list or any other count opens the members list.
     */
    public void onTitleClicked() {
        if (streamData != null) {
            List<Contact> contacts = streamData.getContacts(true);

            if (contacts == null || contacts.size() != 1) {
                getView().showConversationDetails(streamData, ConversationDetailsActivity.DetailType.MEMBERS);
            } else {
                getView().showUserProfile(contacts.get(0).getUserId());
            }
        }
    }

    public void onURLClick(final String url) {
        if (OpenableItemPolicyHelper.allowOpenUrl()) {
            getView().openUrl(url);
        } else {
            getView().showOpenUrlAndAttachmentNotAllowed();
        }
    }

    public void onURLLongClick(final String url) {
        if (isCopyPastePolicyEnabled()) {
            getView().copyUrlToClipboard(url);
        } else {
            getView().showCopyUrlNotAllowed();
        }
    }

    /**
     * Cancels the deferred scroll so it cannot pull the view elsewhere. Jumps to the first unread
     * message, or to the top when every message is read.
     */
    public void onUnreadMessagesButtonClicked() {
        userInteractedWithScroll();
        int firstUnread = findFirstUnreadIndex();

        if (firstUnread > -1) {
            // Scroll to the first unread message
            getView().scrollToIndex(firstUnread, true);
        } else {
            getView().scrollToIndex(0, true);
        }
    }

    public void userInteractedWithScroll() {
        deferredScroll = null;
    }

    /**
     * Upload callbacks are posted to the main looper, so the view work done in the runnables runs
     * on the main thread whatever thread reports the upload.
     */
    @Override
    public void onUploadComplete(@NonNull List<Attachment> attachments) {
        new Handler(Looper.getMainLooper()).post(new ClearConversationRunnable(this));
    }

    @Override
    public void onUploadFailed(@NonNull String message,
                               @Nullable AttachmentUploadObserver.AttachmentErrorType errorType) {
        new Handler(Looper.getMainLooper()).post(new AttachmentErrorRunnable(this, errorType));
    }

    @Override
    public void onUploadLimitExceeded(@NonNull List<String> messageIds) {
        new Handler(Looper.getMainLooper()).post(new AttachmentLimitRunnable(this, messageIds));
    }

    /**
     * Forwards only multiples of 5 that differ from the stored value. Example: with 10 stored, 15
     * is posted while 17 and 10 are dropped. A null value counts as 0, so an initial 0 is dropped.
     */
    @Override
    public void onUploadProgress(int progress) {
        if (progress != (attachmentUploadProgress != null ? attachmentUploadProgress : 0)
                && progress % 5 == 0) {
            Timber.d("Unfiltered upload progress: %s", progress);
            new Handler(Looper.getMainLooper()).post(new PresenterIndexRunnable(this, progress));
        }
    }

    /**
     * Shows the reply UI, then reports the reply start to analytics after filling in a missing
     * thread type from the stream.
     */
    public void replyMessage(@NonNull Message message) {
        getView().showReplyToMessage(message);
        // A message sent from here has no thread type of its own (as in onMessageSent): the stream's
        if (streamData != null && message.threadType == null) {
            message.threadType = streamData.stream.type;
        }
        SymphonyAnalytics.trackReplyEvent(message);
        SymphonyAnalytics.trackStartedReplying(message);
    }

    /**
     * Loads the failed message by cmid. ProfanityCheckAction re-checks it with the ignore-warning
     * flag false.
     */
    public void resendMessage(@NonNull String messageCmid) {
        addSubscription(DataServer.instance().getMessageByCMIDAsync(messageCmid)
                .subscribe(new ProfanityCheckAction(this, messageCmid, false)));
    }

    /**
     * The resend starts only after the attachments have been removed from the stored message.
     */
    public void resendMessageNoAttachments(@NonNull String cmid) {
        addSubscription(DataServer.instance().removeAttachmentsForMessageAsync(cmid)
                .subscribe(() -> resendMessage(cmid)));
    }

    /**
     * Does nothing while the stream is unknown. The plain text is checked, with the formatted text
     * and entities as context. On success it clears editingMessage and deletes the saved draft,
     * and ProfanityCheckedAction continues the send. On failure the error is shown in the toolbar
     * with the message being edited.
     */
    public void sendMessage(@NonNull String cmid, @NonNull String plainMessage, @NonNull String formattedMessage,
                            @Nullable List<Entity> entities,
                            @Nullable List<AttachmentFile> attachments,
                            @Nullable Bundle additionalPayload, @Nullable Message editMessage) {
        if (getStream() == null) {
            return;
        }

        EmojiAndProfanityHelper.builder()
                .checkEmojiShortNames(true)
                .onEmojiCheckListener(new EmojiBanListener(this))
                .onProfanityCheckListener(new OnProfanityCheckListener() {
                    @Override
                    public void onProfanityCheckSuccess() {
                        editingMessage = null;
                        addSubscription(DataServer.instance().deleteTypedMessageAsync(streamId)
                                .subscribe(new ProfanityCheckedAction(ConversationsPresenter.this, cmid, formattedMessage,
                                        entities, attachments, additionalPayload, editMessage)));
                    }

                    @Override
                    public void onProfanityCheckFail(@NonNull Spanned spanned,
                                                     @NonNull String reasonMessage, int errorCode) {
                        getView().showProfanityErrorInConversationToolbar(spanned, reasonMessage,
                                errorCode, editMessage);
                    }
                }).build()
                .check(BaseApp.getContext(), plainMessage, buildProfanityCheckerData(formattedMessage, entities));
    }

    /**
     * Registers this presenter for upload callbacks under the stream's thread id only when
     * attachments are present. This reads streamData.stream, so streamData must be non-null;
     * sendMessage ensures that before reaching here.
     */
    public void _sendMessage(@NonNull String cmid, @NonNull String formattedMessage,
                             @Nullable List<Entity> entities,
                             @Nullable List<AttachmentFile> attachments,
                             @Nullable Bundle additionalPayload, @Nullable Message editMessage) {
        if (attachments != null) {
            AttachmentUploadObserver.CONVERSATION_INSTANCE.addObserver(streamData.stream.threadId, this);
        }

        conversationsManager.sendMessage(streamId, cmid, formattedMessage, entities,
                attachments, additionalPayload, editMessage);
    }

    public void toggleBookmarked(@NonNull Message message) {
        bookmarkManager.toggleBookmarked(message);
    }

    /**
     * The view is closed before the flag is set. takeView reads the flag to close again on
     * reattach.
     */
    public final void markConversationClosed() {
        getView().closeConversation();
        conversationClosed = true;
    }

    /**
     * Bot messages are filtered out first. The at-bottom state and the previous last message are
     * captured before the list is replaced, because they drive the scroll decisions below.
     */
    public final void showMessageList(@NonNull List<Message> messages, boolean morePossible) {
        messages = MessageUtil.filterOutBotMessages(messages);

        boolean shouldScrollToBottom = isViewAtBottom();
        Message lastMessage = this.messages.isEmpty() ? null : this.messages.get(this.messages.size() - 1);
        this.messages.clear();
        this.messages.addAll(messages);

        Message last = this.messages.isEmpty() ? null : this.messages.get(this.messages.size() - 1);
        // Runs only when the newest message changed. At the bottom with nothing pending, a smooth
        // deferred load to the new last message keeps the view pinned; this can start
        // loadMessagesUpTo. When not at the bottom, another user's message shows the new-messages
        // button and the user's own message jumps there without smooth scrolling.
        if (last != null && (lastMessage == null || !last.messageId.equals(lastMessage.messageId))) {
            if (shouldScrollToBottom) {
                if (hasNoDeferredScroll()) {
                    loadAroundMessage(last.messageId, true);
                }
            } else if (lastMessage != null) {
                if (!last.userId.equals(DataServer.instance().getUserId())) {
                    // New message was added to the end
                    hasNewMessagesBelow = true;
                    getView().setNewMessagesButtonVisible(true);
                } else if (hasNoDeferredScroll()) {
                    loadAroundMessage(last.messageId, false);
                }
            }
        }

        // The last message didn't change, so no further deferred scroll is expected.
        if (deferredScroll != null && last != null && lastMessage != null
                && last.messageId.equals(lastMessage.messageId)) {
            deferredScroll.setNoMoreDeferredScroll();
        }

        // The message details are built with the current stream as context, and send controls are
        // re-evaluated on every redraw because the newest message can change whether sending is
        // allowed.
        getView().showMessages(
                MessageUtil.toMessageDetails(this.messages, Collections.singletonList(streamData)),
                morePossible);
        updateConversationControls();
    }

    /**
     * Keeps the flag and the view's loading indicators in step. Turning loading off always reports
     * a successful finish to the view.
     */
    public final void setLoading(boolean loading) {
        this.loading = loading;

        if (loading) {
            getView().onLoadingStarted();
            getView().showLoadingMoreProgress(true);
        } else {
            getView().onLoadingFinished(true);
            getView().showLoadingMoreProgress(false);
        }
    }

    public void finishMessageSelection() {
        selectionMode = false;
    }

    /**
     * False when no view is attached, so scroll decisions made without a view assume the user is
     * not at the bottom.
     */
    public final boolean isViewAtBottom() {
        return hasView() && getView().isAtBottom();
    }

    /**
     * Controls and the menu are refreshed only once the stream is known. The toolbar is cleared
     * whenever sending is not allowed, even before then.
     */
    public final void updateConversationControls() {
        boolean canSend = canSendMessageToStream();

        if (streamData != null) {
            boolean lastMessageMine = CollectionUtils.isNotEmpty(messages)
                    && messages.get(messages.size() - 1).isOwner();
            getView().enableConversationControls(canSend, lastMessageMine);
            getView().invalidateOptionsMenu();
        }

        if (!canSend) {
            getView().clearConversationToolbar();
        }
    }

    /**
     * Starts with a bold heading. An IM lists the contacts other than the sender: one or two are
     * named, and more shows the first two plus a count, so five others show two names and "3".
     * With no other contacts, or for any other stream type, only the heading is returned.
     */
    @NonNull
    public static Spanned generateForwardMessagePrefix(@NonNull Message forwardMessage,
                                                       @NonNull StreamData streamData) {
        SpannableStringBuilder styledText = new SpannableStringBuilder(
                BaseApp.getContext().getString(R.string.str_forwarded_message));
        BoldFormatter boldFormatter = new BoldFormatter();
        styledText.setSpan(boldFormatter.styleSpan(), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ConversationThread stream = streamData.stream;
        if (stream == null) {
            return styledText;
        }

        if (stream.type == ConversationThread.ThreadType.ConversationThreadIm) {
            List<Contact> contacts = streamData.getContacts();
            ArrayList<String> names = new ArrayList<>();

            for (Contact contact : contacts) {
                if (!contact.getUserId().equals(forwardMessage.from.getUserId())) {
                    names.add(contact.getPrettyName());
                }
            }

            if (names.size() == 1) {
                styledText.append(HtmlUtils.fromHtml(BaseApp.getContext().getString(
                        R.string.str_conversation_forward_sentbystate1,
                        forwardMessage.prettyName, names.get(0),
                        TimeHelper.formattedDateOfForwardedMessage(forwardMessage.ingestionDate))));
            } else if (names.size() == 2) {
                styledText.append(HtmlUtils.fromHtml(BaseApp.getContext().getString(
                        R.string.str_conversation_forward_sentbystate2,
                        forwardMessage.prettyName, names.get(0), names.get(1),
                        TimeHelper.formattedDateOfForwardedMessage(forwardMessage.ingestionDate))));
            } else if (names.size() > 2) {
                styledText.append(HtmlUtils.fromHtml(BaseApp.getContext().getString(
                        R.string.str_conversation_forward_sentbystate3, forwardMessage.prettyName,
                        names.get(0), names.get(1), String.valueOf(names.size() - 2),
                        TimeHelper.formattedDateOfForwardedMessage(forwardMessage.ingestionDate))));
            }
        } else if (stream.type == ConversationThread.ThreadType.ConversationThreadTeam) {
            // For a public room the title is truncated only when it is over 20 characters, and
            // substring(0, 21) then keeps 21 of them; a 25-character title becomes its first 21. A
            // private room omits the room name.
            if (stream.isPublic()) {
                // Sent by <name> in <room name>, <date time>
                styledText.append(HtmlUtils.fromHtml(BaseApp.getContext().getString(
                        R.string.str_conversation_forward_sentbystate4,
                        forwardMessage.prettyName,
                        streamData.getTitle().length() > 20 ? streamData.getTitle().substring(0, 21) :
                                streamData.getTitle(),
                        TimeHelper.formattedDateOfForwardedMessage(forwardMessage.ingestionDate))));
            } else {
                styledText.append(HtmlUtils.fromHtml(BaseApp.getContext().getString(
                        R.string.str_conversation_forward_sentbystate5,
                        forwardMessage.prettyName,
                        TimeHelper.formattedDateOfForwardedMessage(forwardMessage.ingestionDate))));
            }
        }

        return styledText;
    }

    @NonNull
    public final ProfanityCheckerData buildProfanityCheckerData(@NonNull String message,
                                                                @Nullable List<Entity> entities) {
        // The stream id is taken from streamData and is null while the stream is unknown.
        return ProfanityCheckerData.builder()
                .type(ProfanityCheckerType.MESSAGE)
                .streamData(streamData)
                .streamId(streamData != null ? streamData.stream.threadId : null)
                .text(message)
                .entities(entities)
                .build();
    }

    // endregion
}
