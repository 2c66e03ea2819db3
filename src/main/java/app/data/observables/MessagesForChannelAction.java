/*
 * Defers a paged local query of one channel's messages until subscription, passing all window and
 * filter parameters to getMessagesForChannel and emitting the resulting batch as a single item.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import rx.Observable;
import rx.Subscriber;

public final class MessagesForChannelAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;
    public final String threadId;
    /**
     * These are boxed so callers can pass null for since and until; getMessagesForChannel decides
     * what null means.
     */
    public final Long since;
    public final Long until;
    public final int limit;
    public final boolean includeSystem;

    public MessagesForChannelAction(LocalDataManager dataManager, String threadId, Long since, Long until, int limit,
                                    boolean includeSystem) {
        this.dataManager = dataManager;
        this.threadId = threadId;
        this.since = since;
        this.until = until;
        this.limit = limit;
        this.includeSystem = includeSystem;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // Arguments are passed on in the same order the constructor receives them.
        subscriber.onNext(dataManager.getMessagesForChannel(threadId, since, until, limit, includeSystem));
        subscriber.onCompleted();
    }
}
