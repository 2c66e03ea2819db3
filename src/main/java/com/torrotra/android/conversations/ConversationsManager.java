package com.torrotra.android.conversations;

import timber.log.Timber;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.conversations.actions.AttachmentSendAction;
import app.conversations.actions.CreateMessageCallable;
import app.conversations.actions.MessageLoadRequestAction;
import app.conversations.actions.MessageSentAction;
import app.conversations.actions.MessageSubscribeAction;
import app.conversations.actions.MessagesChangedCall;
import app.conversations.actions.MessagesResponseHandler;
import app.conversations.actions.SendAttachmentsCall;
import app.conversations.actions.UnencryptedBodyAction;
import app.conversations.actions.UpdateLastMessagesCall;

import com.torrotra.android.attachments.AttachmentDataProxy;
import com.torrotra.android.attachments.AttachmentUploadObserver;
import com.torrotra.android.attachments.AttachmentsManager;
import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.AttachmentFile;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageResponseStatus;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.managers.messages.GetContentKeysObservable;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.MessageRequest;
import com.torrotra.android.core.api.request.MessageSendRequest;
import com.torrotra.android.core.api.request.SetHiddenStreamRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.utils.BooleanUtils;
import com.torrotra.android.utils.ClockUtils;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.MessageUtil;
import com.torrotra.android.utils.RxUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Completable;
import rx.Observable;
import rx.Subscriber;

import org.apache.commons.lang.StringUtils;

/**
 * ConversationsManager loads, sends, resends and deletes the messages of a conversation.
 */
public class ConversationsManager extends NonObservingBaseManager<ConversationsManager.IConversationsManagerListener> {

    /**
     * Ingestion timestamps bounding the loaded messages. Null means unknown: loadOlderMessages
     * then loads the newest page, and loadNewerMessages falls back to loadInitialMessages.
     */
    public Long oldestIngestionDate;
    public Long newestIngestionDate;

    /**
     * Allows one server fetch at a time for both older and newer loads. Nothing in this class
     * resets it, so the response path must clear it or every later server fetch is skipped.
     */
    public boolean fetchInProgress = false;

    /**
     * Allows one paging request of loadMessagesUpTo at a time; MessagesResponseAction clears it.
     */
    public boolean loadingInProgress = false;

    public interface IConversationsManagerListener {
        /**
         * Triggered when message has been sent successfully
         *
         * @param response the sent message
         */
        void onMessageSent(@NonNull Message response);

        /**
         * Triggered when the messages list has changed.
         */
        void onMessagesChanged();

        /**
         * Triggered when message failed to send
         *
         * @param responseStatus the response status code returned when the message failed to be sent
         * @param message        the cmid of the message that failed to be sent
         */
        void onMessageSendFailed(@NonNull MessageResponseStatus responseStatus, @NonNull String message);

        /**
         * Triggered when messages have been loaded.
         *
         * @param messages the loaded messages
         */
        void onMessagesLoaded(@NonNull List<Message> messages, boolean afterLocalLoad);
        
        /**
         * afterLocalLoad is true for a failed local database read and false for a failed server
         * load.
         */
        void onMessageLoadingFailed(boolean afterLocalLoad);

        /**
         * Triggered when a list of messages has been marked as read.
         *
         * @param readMessageIds set of read message ids.
         */
        void onMessagesMarkedAsRead(@NonNull Set<String> readMessageIds);

        void onFetchKeyStarted();
    }

    public ConversationsManager() {
        super(IConversationsManagerListener.class);
    }

    /**
     * Stores the message locally and updates the last message of its stream.
     */
    public final Completable storeMessage(@NonNull Message message) {
        return DataServer.instance().insertMessageAsync(message)
                .andThen(DataServer.instance()
                .updateLastMessagesAsync(Collections.singletonList(message), message.threadId, false));
    }

    public void loadInitialMessages(@NonNull String currentStreamId, int fetchCount) {
        // A null timestamp means the newest messages, both on the server and locally.
        loadMessagesBefore(currentStreamId, null, fetchCount);
    }

    public void loadOlderMessages(@NonNull String currentStreamId, int fetchCount) {
        // A null oldestIngestionDate loads from the newest end, the same as an initial load.
        loadMessagesBefore(currentStreamId, oldestIngestionDate , fetchCount);
    }

    public void loadNewerMessages(@NonNull String currentStreamId, int fetchCount) {
        // Without a known newest timestamp there is no anchor for a Newer request.
        if (newestIngestionDate != null) {
            // Load from the server
            if (!fetchInProgress) {
                // Set before the request so a second call before the response skips the server
                // fetch. The local load below still runs.
                fetchInProgress = true;
                DataRequest dataRequest = new MessageRequest(currentStreamId, newestIngestionDate, MessageRequest.Direction.Newer, fetchCount);
                // Request parameters are copied into additional properties so the response
                // handling can read them back. IS_BEFORE_KEY false marks a Newer load.
                dataRequest.addAdditionalProperty("TIMESTAMP_KEY", newestIngestionDate);
                dataRequest.addAdditionalProperty("COUNT_KEY", fetchCount);
                dataRequest.addAdditionalProperty("IS_BEFORE_KEY", false);
                DataServer.instance().execute(dataRequest)
                        .subscribe(new MessagesResponseHandler(this));
            }

            // Load from the local database
            loadMessagesAfter(currentStreamId, newestIngestionDate, false);
        } else {
            // Load from both local and the server
            loadInitialMessages(currentStreamId, fetchCount);
        }
    }

    /**
     * Load messages continuously until a spanning message id is present in the returned result (or a max is reached)
     *
     * @param currentStreamId the current stream id
     * @param spanningMessageId     the message id to search for
     * @param maxPerQuery           the number of messages loaded per query
     * @param maxBeforeGivingUp     the max number which is allowed to load before giving up
     */
    public void loadMessagesUpTo(@NonNull String currentStreamId, @NonNull String spanningMessageId, int maxPerQuery, int maxBeforeGivingUp) {
        // Get this message
        DataServer.instance().getMessageAsync(spanningMessageId)
                .subscribe(new MessageLoadRequestAction(this, currentStreamId, spanningMessageId, maxPerQuery, maxBeforeGivingUp));
    }

    /**
     * Requests the messages older than the given timestamp from the server and loads them
     * from the local database.
     *
     * @param afterTimestamp (ingestion timestamp) null for the latest messages.
     * @param count          the maximum number of messages to load
     */
    public final void loadMessagesBefore(@NonNull String streamId, @Nullable Long afterTimestamp, int count) {
        // First load from the server
        if (!fetchInProgress) {
            // Set before the request. The local load below runs even when the server fetch is
            // skipped, so callers still get stored messages.
            fetchInProgress = true;
            // A null afterTimestamp asks for the newest page.
            DataRequest dataRequest = new MessageRequest(streamId, afterTimestamp, MessageRequest.Direction.Older, count);
            dataRequest.addAdditionalProperty("TIMESTAMP_KEY", afterTimestamp);
            dataRequest.addAdditionalProperty("COUNT_KEY", count);
            dataRequest.addAdditionalProperty("IS_BEFORE_KEY", true);
            DataServer.instance().execute(dataRequest)
                    .subscribe(new MessagesResponseHandler(this));
        }

        // Then load from the local database
        fetchMessagesBefore(streamId, afterTimestamp, count, new Subscriber<List<Message>>() {
            @Override
            public void onError(Throwable e) {
                allListeners().onMessageLoadingFailed(true);
            }

            @Override
            public void onNext(List<Message> messages) {
                // Local results are reported with afterLocalLoad true, independently of the server
                // response.
                allListeners().onMessagesLoaded(messages, true);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Load messages from the local database.
     *
     * @param streamId the stream id
     * @param afterTimestamp the timestamp from which to load the messages. Null for 0.
     * @param afterServerLoad whether this load follows a server request; listeners receive the negated value
     */
    public final void loadMessagesAfter(@NonNull String streamId, @Nullable Long afterTimestamp, boolean afterServerLoad) {
        // Null becomes 0, so every stored message of the stream with a later ingestion date is
        // returned.
        afterTimestamp = afterTimestamp == null ? 0 : afterTimestamp;
        DataServer.instance().getMessagesAfterAsync(streamId,
                afterTimestamp).subscribe(new Subscriber<List<Message>>() {
            @Override
            public void onNext(@NonNull List<Message> encryptedMessages) {
                // The flag is negated: a load that follows a server request is reported with
                // afterLocalLoad false.
                allListeners().onMessagesLoaded(encryptedMessages, !afterServerLoad);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                allListeners().onMessageLoadingFailed(!afterServerLoad);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Load messages before given timestamp from the local database.
     */
    public final void fetchMessagesBefore(@NonNull String streamId,
                                     @Nullable Long afterTimestamp,
                                     int count,
                                     @NonNull Subscriber<List<Message>> fetchListener) {
        // Null becomes Long.MAX_VALUE, so the newest messages, up to count, are returned.
        afterTimestamp = afterTimestamp == null ? Long.MAX_VALUE : afterTimestamp;
        DataServer.instance().getMessagesBeforeAsync(streamId,
                afterTimestamp, count).subscribe(fetchListener);
    }

    public void deleteMessage(@NonNull String currentStreamId, @NonNull String messageId) {
        // Long.MAX_VALUE reads from the newest end, so the stream's latest remaining non-maestro
        // messages feed UpdateLastMessagesCall after the removal.
        DataServer.instance().removeMessageByCMIDAsync(messageId)
                .andThen(DataServer.instance().getFirstNonMaestroMessagesBeforeAsync(currentStreamId, Long.MAX_VALUE))
                .flatMap(new UpdateLastMessagesCall(currentStreamId))
                .subscribe(new MessagesChangedCall(this));
    }

    /**
     * Pages backwards through the local database, anchored at the oldest accumulated message,
     * while the accumulated list is non-empty and does not contain messageId.
     */
    public final void loadMessagesUntil(@NonNull String streamId,
                                      @NonNull String messageId,
                                      List<Message> appendingTo,
                                      int batchSize,
                                      boolean afterServerLoad) {
        Subscriber<List<Message>> dataObserver = new Subscriber<List<Message>>() {
            // Shares the caller's list, so results accumulate in appendingTo across recursive
            // rounds.
            private final List<Message> messages = appendingTo;
            private int added = 0;
            @Override
            public void onNext(List<Message> list) {
                // Each batch comes newest first and is prepended oldest first, so index 0 holds the
                // oldest message so far, which is the anchor for the next round.
                List<Message> batch = new ArrayList<>(list);
                Collections.reverse(batch);
                messages.addAll(0, batch);
                added += list.size();
            }

            @Override
            public void onError(Throwable e) {
                allListeners().onMessageLoadingFailed(!afterServerLoad);
            }

            @Override
            public void onCompleted() {
                boolean found = false;
                for (Message message : messages) {
                    if (message.messageId.equals(messageId)) {
                        found = true;
                        break;
                    }
                }
                // An empty accumulated list or an empty batch ends the loop, and the list is reported.
                if (added > 0 && !messages.isEmpty() && !found) {
                    loadMessagesUntil(streamId, messageId, messages, batchSize, afterServerLoad);
                    return;
                }
                allListeners().onMessagesLoaded(messages, !afterServerLoad);
            }
        };
        // The first round has no anchor, so null starts from the newest messages.
        fetchMessagesBefore(streamId, appendingTo.isEmpty() ? null : appendingTo.get(0).ingestionDate, batchSize, dataObserver);
    }

    public final void sendPreparedMessage(@NonNull Message messageToSend, boolean ignoreDLPWarning) {
        // Listeners are notified before the send request is issued, not after it completes.
        allListeners().onMessagesChanged();
        sendMessage(messageToSend, ignoreDLPWarning)
                .subscribe(this::receivedSendMessage);
    }

    public void sendMessage(@NonNull String messageBody,
                            @NonNull String currentStreamId,
                            @NonNull String sessionUserId,
                            @Nullable Collection<Entity> streamUsers,
                            @Nullable Collection<AttachmentFile> files,
                            @Nullable Bundle readFiles,
                            @Nullable Message quoteMessage) {
        // Files take the upload path first. A quote carries its own attachments only when it does
        // not itself contain a quote.
        // The names are shifted, as Message.createMessage(cmid, body, mentions, threadId) shows:
        // currentStreamId holds the cmid and messageBody the stream id, whose key is needed.
        if (CollectionUtils.isNotEmpty(files)) {
            // Create the message and send it with the files
            RxUtils.makeObservable(withStreamKey(messageBody, () -> Message.createMessage(currentStreamId, sessionUserId, streamUsers, messageBody)))
                    .subscribe(new SendAttachmentsCall(this, messageBody, currentStreamId, sessionUserId, streamUsers, files, readFiles));
        } else if ((quoteMessage != null) && CollectionUtils.isNotEmpty(quoteMessage.attachments) && !MessageUtil.hasQuote(quoteMessage.customEntities)) {
            final List<Attachment> quoteMessageAttachments = quoteMessage.attachments;
            RxUtils.makeObservable(withStreamKey(messageBody, () -> Message.createMessage(currentStreamId, sessionUserId, streamUsers, messageBody, quoteMessage)))
                    .subscribe(new AttachmentSendAction(this, messageBody, currentStreamId, sessionUserId, streamUsers, quoteMessage, quoteMessageAttachments));
        } else {
            RxUtils.makeObservable(withStreamKey(messageBody, () -> Message.createMessage(currentStreamId, sessionUserId, streamUsers, messageBody, quoteMessage)))
                    .subscribe(new UnencryptedBodyAction(this));
        }

    }

    /**
     * Creates the message once the stream's content key is stored and the account key that unwraps
     * it too. A conversation opened before the list's keys were synced has none (the content key is
     * stored before its account key is fetched), and the message would be encrypted with no key, to
     * an empty text; the key of the stream's current rotation is fetched first then.
     */
    private static Observable<Message> withStreamKey(@NonNull String streamId, @NonNull Callable<Message> create) {
        return Observable.defer(() -> {
            DataServer dataServer = DataServer.instance();
            if (StringUtils.isNotEmpty(CryptoHelper.encryptionKeyByContentKey(
                    dataServer.getKeyForStream(streamId, dataServer.getRotationIdForStream(streamId))))) {
                return Observable.fromCallable(create);
            }
            ConversationThread stream = dataServer.getStreamById(streamId);
            if (stream == null) {
                stream = new ConversationThread();
                stream.threadId = streamId;
            }
            return GetContentKeysObservable.createObservableForStreams(Collections.singletonList(new StreamData(stream)), false)
                    .toList().onErrorReturn(e -> null).flatMap(keys -> Observable.fromCallable(create));
        });
    }

    public void receivedSendMessage(@NonNull DataResponse dataResponse) {
        if (dataResponse.isError()) {
            Timber.e("Error sending message: %s", dataResponse);
            // On error the cmid in the response tells listeners which message failed.
            MessageResponseStatus messageResponseStatus = MessageResponseStatus.fromString(dataResponse.getString("response_status"));
            allListeners().onMessageSendFailed(messageResponseStatus,
                    (String) dataResponse.get("extra_property_message_cmid"));
            return;
        }

        // Get the CMID, refetch from database, notify listeners
        DataServer.instance().getMessageByCMIDAsync(dataResponse.getString("extra_property_message_cmid"))
                .subscribe(new MessageSentAction(this));
    }

    @SuppressWarnings("unchecked")
    public void receivedReadReceipts(@NonNull DataResponse dataResponse) {
        if (!dataResponse.isError()) {
            // The ids come from the request, not the response. A missing or empty set notifies no
            // one.
            Set<String> readMessageIds = (Set<String>) dataResponse.getRequest().getAdditionalProperty("message_ids");
            if (readMessageIds != null && !readMessageIds.isEmpty()) {
                allListeners().onMessagesMarkedAsRead(readMessageIds);
            }
        }
    }

    public void resendMessage(@NonNull String currentStreamId, @NonNull String cmid,
                              @NonNull AttachmentUploadObserver.AttachmentUploadObserving messageResendObserver,
                              boolean ignoreDLPWarning) {

        // Marked Sending with the current time before the resend message is built.
        DataServer.instance().updateMessageStateByCMID(cmid, Message.State.Sending, ClockUtils.currentTimeMillis());
        Message messageToSend = Message.createResendMessage(cmid, currentStreamId);
        String messageId = DataServer.instance().getMessageByCMID(cmid).messageId;
        DataServer.instance().updateResendMessageByMessageID(messageId, messageToSend);

        // Check for existing attachments
        if (CollectionUtils.isNotEmpty(messageToSend.attachments) && !MessageUtil.hasQuote(messageToSend.customEntities)) {
            // Collect the attachments without a positive status, these are uploaded again
            List<Attachment> attachmentsToResend = new ArrayList<>();
            Map<String, Boolean> requestedAttachmentsStatus = DataServer.instance().getAttachmentsStatus(
                    AttachmentsManager.getFileIdList(messageToSend.attachments));
            for (Attachment attachment : messageToSend.attachments) {
                // A missing status counts as false, so attachments without a recorded status are
                // uploaded again.
                if (!BooleanUtils.nullToFalse(requestedAttachmentsStatus.get(attachment.fileId))) {
                    attachmentsToResend.add(attachment);
                }
            }
            // Every attachment is already uploaded, so the message is sent right away.
            if (CollectionUtils.isEmpty(attachmentsToResend)) {
                sendPreparedMessage(messageToSend, ignoreDLPWarning);
            } else {
                AttachmentUploadObserver conversation = AttachmentUploadObserver.CONVERSATION_INSTANCE;
                List<AttachmentDataProxy> dataProxies = AttachmentDataProxy.fromAttachments(attachmentsToResend);
                List<Attachment> result = conversation.queueAttachmentUploadRequests(this, currentStreamId, messageToSend, dataProxies);
                // The observer, the send prototype and the DLP choice are registered, keyed by
                // cmid, only when uploads were queued.
                if (CollectionUtils.isNotEmpty(result)) {
                    // Track the uploads of this message
                    conversation.addObserver(currentStreamId, messageResendObserver);
                    conversation.addMessageSendPrototype(messageToSend.cmid, messageToSend);
                    conversation.addIgnoreDLPWarning(messageToSend.cmid, ignoreDLPWarning);
                }
            }
        } else {
            // No attachments to upload, send the message directly
            sendPreparedMessage(messageToSend, ignoreDLPWarning);
        }
    }

    public final void sendMessageWithAttachments(@NonNull String messageBody, @NonNull String currentStreamId, @NonNull String sessionUserId,
                                            @Nullable Collection<Entity> streamUsers,
                                            @NonNull Message quoteMessage,
                                            @Nullable Message fetchedMessage, @NonNull List<AttachmentDataProxy> attachmentsToSend) {

        AttachmentUploadObserver conversation = AttachmentUploadObserver.CONVERSATION_INSTANCE;
        List<Attachment> result = conversation.queueAttachmentUploadRequests(this, messageBody, quoteMessage, attachmentsToSend);

        // The quote prototype is registered under its cmid only when uploads were queued.
        if (CollectionUtils.isNotEmpty(result)) {
            // The uploads are queued, prepare the message to send
            conversation.addMessageSendPrototype(quoteMessage.cmid, quoteMessage);
            RxUtils.makeObservable(Observable.fromCallable(new CreateMessageCallable(currentStreamId, sessionUserId, streamUsers, messageBody, fetchedMessage, quoteMessage, result)))
                    .subscribe(new MessageSubscribeAction(this));
        } else if (StringUtils.isNotEmpty(sessionUserId)) {
            // else just send the normal message(not a quote one)
            sendMessage(messageBody, currentStreamId, sessionUserId, streamUsers, null, null, fetchedMessage);
        }
    }

    /**
     * Send actual message
     *
     * @param message message
     */
    public static Observable<DataResponse> sendMessage(@NonNull Message message, boolean ignoreDLPWarning) {
        MessageSendRequest messageSendRequest = new MessageSendRequest(message, null, true, ignoreDLPWarning);
        return DataServer.instance().execute(messageSendRequest);
    }

    public void unhideConversation(String streamId) {
        SetHiddenStreamRequest setHiddenStreamRequest = new SetHiddenStreamRequest(streamId, false);
        // No response handling is attached in this method.
        DataServer.instance().execute(setHiddenStreamRequest).subscribe();
    }
}
