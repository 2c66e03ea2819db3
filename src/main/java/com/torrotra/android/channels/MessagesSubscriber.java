/*
 * Collects the messages emitted by a server load and, when the stream completes, stores them for
 * the manager's channel and then prunes stored messages the server no longer returns. The range,
 * load type and limit given at construction decide which stored messages count as deleted. If the
 * stream fails, it reports a failed load through the manager instead.
 */
package com.torrotra.android.channels;

import app.cache.channels.ChannelMessagesLoadTask;
import com.torrotra.android.channels.BaseChannelMessagesManager.LoadType;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.TimestampRange;

import java.util.ArrayList;
import java.util.List;

import rx.Completable;
import rx.Subscriber;

/**
 * Simple subscriber base on a channel's list of messages.
 */
public class MessagesSubscriber extends Subscriber<Message> {

    public final BaseChannelMessagesManager manager;
    public final LoadType loadType;
    public final TimestampRange range;
    public final int limit;

    /**
     * Filled by onNext and used as one batch in onCompleted.
     */
    public final List<Message> pendingMessages = new ArrayList<>();

    public MessagesSubscriber(BaseChannelMessagesManager manager,
                              LoadType loadType,
                              TimestampRange requestedRange,
                              int limit) {
        this.manager = manager;
        this.loadType = loadType;
        this.range = requestedRange;
        this.limit = limit;
    }

    @Override
    public void onCompleted() {
        // Only a CURRENT load clears the flag, since only load() sets it.
        if (loadType == LoadType.CURRENT) {
            manager.loading = false;
        }
        final String channelId = manager.getChannelId();

        Completable firstTask = DataServer
                .instance()
                .insertMessagesForChannelAsync(pendingMessages, channelId);
        Completable secondTask = manager
                .removeDeletedMessagesAsync(channelId, loadType, range, limit, pendingMessages);
        // Inserting first means the deletion check compares against storage that already holds
        // this batch; completion then goes to ChannelMessagesLoadTask with this subscriber, the
        // range and the load type.
        firstTask
                .andThen(secondTask)
                .subscribe(new ChannelMessagesLoadTask(
                        MessagesSubscriber.this, range, loadType));
    }

    @Override
    public void onError(Throwable throwable) {
        manager.notifyLoadFailed();
    }

    @Override
    public void onNext(Message data) {
        pendingMessages.add(data);
    }
}
