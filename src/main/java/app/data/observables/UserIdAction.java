/*
 * Defers reading the local user id until subscription and emits it once before completing.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import rx.Observable;
import rx.Subscriber;

public final class UserIdAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;

    public UserIdAction(LocalDataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // Read fresh on each subscription, so a later subscriber sees the value stored at that
        // time.
        subscriber.onNext(dataManager.getUserId());
        subscriber.onCompleted();
    }
}
