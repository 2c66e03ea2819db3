/*
 * Defers a local message lookup keyed by cmid until subscription, emitting the single result
 * before completing.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import rx.Observable;
import rx.Subscriber;

public final class MessageByCmidAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;
    public final String cmid;

    public MessageByCmidAction(LocalDataManager dataManager, String cmid) {
        this.dataManager = dataManager;
        this.cmid = cmid;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // The cmid goes to the lookup exactly as it was given; nothing here normalises it.
        subscriber.onNext(dataManager.getMessageByCMID(cmid));
        subscriber.onCompleted();
    }
}
