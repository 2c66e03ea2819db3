/*
 * Defers a local message lookup keyed by an object hash until subscription, emitting the single
 * result and then completing.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import rx.Observable;
import rx.Subscriber;

public final class MessageByObjectHashAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;
    public final String objectHash;

    public MessageByObjectHashAction(LocalDataManager dataManager, String objectHash) {
        this.dataManager = dataManager;
        this.objectHash = objectHash;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // Each subscription performs a new lookup, so a later subscriber sees the data as it is
        // stored at that time.
        subscriber.onNext(dataManager.getMessageByObjectHash(objectHash));
        subscriber.onCompleted();
    }
}
