/*
 * Defers reading unread counts for streams from local data until subscription and emits them as
 * one item.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import rx.Observable;
import rx.Subscriber;

public final class UnreadCountAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;

    public UnreadCountAction(LocalDataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // Recomputed on each subscription, so resubscribing refreshes the counts.
        subscriber.onNext(dataManager.getUnreadCountForStreams());
        subscriber.onCompleted();
    }
}
