package com.torrotra.android.conversations;

import com.torrotra.android.core.api.coreObjects.Message;

import java.util.List;

import rx.Subscriber;

/**
 * Reports the messages read from the local database after a server page was stored.
 * afterServerLoad is passed to listeners negated, as afterLocalLoad.
 */
public class StoredMessagesSubscriber extends Subscriber<List<Message>> {
    public final ConversationsManager manager;
    public final boolean afterServerLoad;

    public StoredMessagesSubscriber(final ConversationsManager manager, final boolean afterServerLoad) {
        this.manager = manager;
        this.afterServerLoad = afterServerLoad;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(final Throwable t) {
        this.manager.allListeners().onMessageLoadingFailed(!this.afterServerLoad);
    }

    @Override
    public void onNext(final List<Message> messages) {
        this.manager.allListeners().onMessagesLoaded(messages, !this.afterServerLoad);
    }
}
