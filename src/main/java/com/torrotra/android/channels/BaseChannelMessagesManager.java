/*
 * Keeps an in-memory, ordered list of one channel's messages in step with both local storage and
 * the server. A load reads the stored messages for a time range through fetchMessages and then
 * starts a server request through loadServerData. Once the server result has been stored,
 * onServerMessagesStored reloads from storage, so listeners see the merged list.
 * removeDeletedMessages compares server results with stored ids inside the range the server
 * covered and deletes whatever the server no longer returns. The flags, the message list and
 * inflightRequests are shared across these calls, and subclasses supply the channel id and the
 * server request.
 */
package com.torrotra.android.channels;

import app.cache.channels.ShareMessageMapper;
import app.cache.channels.NonNullMessageFilter;
import app.cache.channels.MessageIdMapper;
import app.cache.channels.MessageIdExtractor;
import app.cache.channels.DataRequestExecutor;
import app.cache.channels.ChannelMessagesResponseHandler;
import app.cache.channels.ChannelMessagesRequestEmitter;
import app.cache.channels.ChannelLoadErrorHandler;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;


import com.google.common.collect.Lists;
import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.TimestampRange;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.RxScheduler;
import com.torrotra.android.utils.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.common.collect.Collections2;
import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

/**
 * Manager class that is responsible for fetching data from a message source and carry any needed operation
 * and then notify any interested parties
 */
public abstract class BaseChannelMessagesManager extends NonObservingBaseManager<BaseChannelMessagesManager.IChannelMessagesListener> {

    /**
     * Upper bound of the initial load range, so the first load covers every timestamp.
     */
    public static final long MAX_DATE = Long.MAX_VALUE;

    /**
     * Page size for each read from local storage in fetchMessages.
     */
    public static final int NUM_MESSAGES = 10;
    /**
     * Holds the request id of the pending server request for each load type; loadServerData starts
     * nothing for a type while its entry is present.
     */
    public final Map<LoadType, String> inflightRequests = new HashMap<>();
    /**
     * Newest message is at index 0 and the oldest at the end, as NEWER batches are prepended,
     * OLDER batches appended, and getTimestampRangeToLoadMore reads the ends this way.
     */
    @NonNull
    @VisibleForTesting
    public final List<Message> mMessages;

    /**
     * Set by load and cleared on failure or when a CURRENT server load completes, so a second full
     * load is ignored while one is running.
     */
    public boolean loading;

    /**
     * Starts true and becomes false once a stored server batch is empty; it is passed to listeners
     * with every update.
     */
    public boolean hasMore;
    /**
     * False while a load has only local results and true once server data has been stored, so
     * listeners can tell the two kinds of update apart.
     */
    public boolean dataLoaded;

    public BaseChannelMessagesManager() {
        super(IChannelMessagesListener.class);
        this.mMessages = new ArrayList<>();
        this.loading = false;
        this.hasMore = true;
        this.dataLoaded = false;
    }

    @NonNull
    public abstract String getChannelId();

    /**
     * Every request is done to get a batch of messages. This returns the actual request to perform the request.
     * 
     * @param range the range for the request
     * @param type the type of laod this request is processing
     * @param requestId the identifier to send for the request
     * @param numMessags the number of messages to fetch
     */
    public abstract DataRequest getRequest(TimestampRange range, LoadType type, String requestId, int numMessags);

    /**
     * Generate a list of message ids that are currently being missed, so that these messages can be marked
     * for deletion.
     * 
     * @param channelId the channel the messages are being fetched from
     * @param requestedRange the time range related to the fetch operation
     * @param serverMessageIds the ids of the messages received from the server
     */
    public final List<String> getMissingMessageIds(HashSet<String> serverMessageIds, String channelId,
                                                   TimestampRange requestedRange) {
        ArrayList<String> messageIdsToDelete = new ArrayList<>();
        DataServer dataServer = DataServer.instance();
        // Returns stored ids in the range that the server set lacks: stored {a, b, c} with server
        // {a, c} gives [b].
        List<String> messageIds = dataServer.getMessagesIdsForChannel(channelId, requestedRange.getFrom(),
                requestedRange.getTo());
        for (String messageId : messageIds) {
            if (!serverMessageIds.contains(messageId)) {
                messageIdsToDelete.add(messageId);
            }
        }
        return messageIdsToDelete;
    }

    public final void notifyLoadFailed() {
        // Clearing the flag lets a later load() start again after a failure.
        this.loading = false;
        allListeners()
                .onChannelMessagesLoadFailed(getChannelId());
    }

    /**
     * Removes every message whose id already appeared earlier in the list.
     */
    private void removeDuplicateMessages(List<Message> messages) {
        // The first occurrence wins. After a NEWER prepend the fresh copy is kept; after an OLDER
        // append the copy already held is kept.
        HashSet<String> messageIds = new HashSet<>();
        Iterator<Message> iter = messages.iterator();
        while (iter.hasNext()) {
            Message message = iter.next();
            if (messageIds.contains(message.messageId)) {
                iter.remove();
                continue;
            }
            messageIds.add(message.messageId);
        }
    }

    /**
     * Called once the messages loaded from the server are stored; reloads the stored messages of the range.
     */
    public void onServerMessagesStored(List<Message> messages, TimestampRange range, LoadType loadType) {
        // An empty server batch means the range held nothing more, so no further pages are
        // expected.
        if (CollectionUtils.isEmpty(messages)) {
            this.hasMore = false;
        }
        this.dataLoaded = true;
        // Reloads from storage rather than using the server list directly, so listeners see stored
        // and newly stored messages together.
        fetchMessages(range, loadType);
    }

    public final void fetchMessages(TimestampRange range, final LoadType loadType) {
        final DataServer dataServer = DataServer.instance();
        // Reads at most NUM_MESSAGES stored messages of the channel inside the range.
        dataServer.getMessagesForChannelAsync(getChannelId(), range.getFrom(), range.getTo(), NUM_MESSAGES, true)
                .subscribe(new Subscriber<List<Message>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // A failed local read is reported like a failed server load and also
                        // clears the loading flag.
                        notifyLoadFailed();
                    }

                    @Override
                    public void onNext(List<Message> mesages) {
                        // CURRENT replaces the list, NEWER puts the batch in front so the newest
                        // stays first, and OLDER appends to the end.
                        if (loadType == LoadType.CURRENT) {
                            mMessages.clear();
                            mMessages.addAll(mesages);
                        } else if (loadType == LoadType.NEWER) {
                            mMessages.addAll(0, mesages);
                        } else if (loadType == LoadType.OLDER) {
                            mMessages.addAll(mesages);
                        }
                        // The local read and the reload after the server store can return the same
                        // messages, so duplicates are dropped before notifying.
                        removeDuplicateMessages(mMessages);
                        // Listeners get a copy, so later changes to mMessages do not alter what
                        // they hold.
                        allListeners()
                                .onChannelMessagesLoaded(getChannelId(), new ArrayList<>(mMessages), hasMore,
                                        dataLoaded);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }


    public TimestampRange getTimestampRangeToLoadMore(boolean up) {
        // An empty list loads the full range. With the newest at 500, up gives [501, MAX]; with
        // the oldest at 100, down gives [0, 99], leaving out the messages already held.
        long from = 0;
        long to = Long.MAX_VALUE;
        if (!mMessages.isEmpty()) {
            if (up) {
                Message firstMessage = mMessages.get(0);
                from = firstMessage.ingestionDate + 1;
            } else {
                Message lastMessage = mMessages.get(mMessages.size() - 1);
                to = lastMessage.ingestionDate - 1;
            }
        }
        return new TimestampRange(from, to);
    }

    public void load() {
        // Ignores repeated calls while a full load is running.
        if (loading) {
            return;
        }

        this.loading = true;
        this.dataLoaded = false;

        TimestampRange range = new TimestampRange(0, MAX_DATE);
        fetchMessages(range, LoadType.CURRENT);
        // The server fetch uses the same range, so its stored result refreshes the same window.
        loadServerData(range, LoadType.CURRENT);
    }

    public void loadMore(boolean up) {
        this.dataLoaded = false;
        TimestampRange range = getTimestampRangeToLoadMore(up);
        LoadType loadType = up ? LoadType.NEWER : LoadType.OLDER;
        fetchMessages(range, loadType);
        loadServerData(range, loadType);
    }

    public void loadServerData(@NonNull final TimestampRange range,
            @NonNull final LoadType loadType) {
        // Allows only one server request per load type at a time.
        if (inflightRequests.containsKey(loadType)) {
            Timber.d("Not loading server data because we believe we already have one request inflight for load type %s",
                    loadType.name());
            return;
        }
        // The random id is recorded for this load type and handed to the request emitter along
        // with this manager, the range and the type. The request runs on the IO scheduler, and its
        // result or error goes to the two handlers.
        String sId = UUID.randomUUID().toString();
        inflightRequests.put(loadType, sId);
        Observable.create(new ChannelMessagesRequestEmitter(this, range, loadType, sId))
                .flatMap(DataRequestExecutor.INSTANCE)
                .subscribeOn(RxScheduler.getIoScheduler())
                .subscribe(new ChannelMessagesResponseHandler(this), new ChannelLoadErrorHandler(
                        this));
    }

    /**
     * This function is responsible for removing any messages that are marked for deletion.
     * 
     * @param channelId the channel for the related message loads
     * @param loadType the type of load operation these messages are related to
     * @param tr the time range of this fetch on the server
     * @param numMessages the number of messages we requested
     * @param messages the messages that were retrieved
     */
    public void removeDeletedMessages(String channelId,
                                      LoadType loadType,
                                      TimestampRange tr,
                                      int numMessages,
                                      List<Message> messages) {
        // A batch shorter than requested means the server returned all it had, so the bounds open
        // fully. Otherwise the newest and oldest received timestamps bound what the server
        // covered: asking 10 and getting 10 from 900 down to 300 gives [300, MAX] for CURRENT.
        long maxMessageTimestamp = messages.size() < numMessages ? Long.MAX_VALUE : messages.get(0).ingestionDate;
        long minMessageTimestamp = messages.size() < numMessages ? 0 : messages.get(messages.size() - 1).ingestionDate;

        long from = 0;
        long to = Long.MAX_VALUE;
        // NEWER checks from the requested start to the newest received message; OLDER checks from
        // the oldest received message to the requested end.
        switch (loadType) {
            case CURRENT:
                from = minMessageTimestamp;
                break;
            case NEWER:
                from = tr.getFrom();
                to = maxMessageTimestamp;
                break;
            case OLDER:
                to = tr.getTo();
                from = minMessageTimestamp;
                break;
        }

        TimestampRange visibleRange = new TimestampRange(from, to);
        HashSet<String> serverMessageIds = new HashSet<>();
        List<Message> messagesToProcess = messages;
        // Collects the ids of the current messages, replaces each message with what
        // ShareMessageMapper returns and drops nulls, then repeats until none are left, so ids
        // reached through shared messages also count as present on the server.
        do {
            List<String> serverMessageIdsChunk = Lists.transform(messagesToProcess, MessageIdExtractor.INSTANCE);

            serverMessageIds.addAll(serverMessageIdsChunk);
            messagesToProcess = Lists.newArrayList(
                    Collections2.filter(
                            Lists.transform(
                                    messagesToProcess,
                                    ShareMessageMapper.INSTANCE),
                            NonNullMessageFilter.INSTANCE));
        } while (messagesToProcess.size() > 0);

        // Stored messages in the covered range whose ids never appeared in the server results are
        // deleted from storage.
        List<String> messagesToRemove = getMissingMessageIds(serverMessageIds, channelId, visibleRange);
        if (CollectionUtils.isNotEmpty(messagesToRemove)) {
            DataServer.instance()
                    .deleteMessagesFromChannel(messagesToRemove);
        }

        // The same ids are dropped from the in-memory list, so the next listener update no longer
        // shows them.
        if (CollectionUtils.isNotEmpty(messagesToRemove)) {
            final Iterator<Message> iter = mMessages.iterator();
            while (iter.hasNext()) {
                final Message storedMessage = iter.next();
                final String messageId = storedMessage.messageId;
                if (messagesToRemove.contains(messageId)) {
                    iter.remove();
                }
            }
        }
        // A second pass uses the ids MessageIdMapper gives for the top-level messages only, and
        // deletes stored links in the range that are missing from that set.
        HashSet<String> messageLinkIds = new HashSet<>(Lists.transform(messages, MessageIdMapper.INSTANCE));
        List<String> linksToRemove = getMissingMessageIds(messageLinkIds, channelId, visibleRange);

        if (CollectionUtils.isNotEmpty(linksToRemove)) {
            DataServer.instance()
                    .deleteMessagesLink(linksToRemove);
        }
    }

    @NonNull
    public rx.Completable removeDeletedMessagesAsync(final String channelId,
            final LoadType loadType,
            final TimestampRange tr, final int numMessags,
            final List<Message> messages
    ) {
        // Wrapping the work in a Completable lets it run after the insert in MessagesSubscriber.
        rx.functions.Action0 action = () -> removeDeletedMessages(channelId, loadType, tr, numMessags, messages);
        return RxUtils.makeCompletable(rx.Completable.fromAction((action)));
    }

    public interface IChannelMessagesListener {
        void onChannelMessagesLoaded(String link, List<Message> messages, boolean
                hasMore, boolean dataLoaded);
        void onChannelMessagesLoadFailed(String channelId);
        void onKeyFetchStarted();
    }

    /**
     * CURRENT reloads from the full range, NEWER loads above the newest message held, and OLDER
     * loads below the oldest.
     */
    public enum LoadType {
        CURRENT, NEWER, OLDER
    }
}
