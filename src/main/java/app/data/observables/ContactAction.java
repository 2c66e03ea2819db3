/*
 * Defers a local contact lookup for one user id until subscription, emitting the single result and
 * then completing.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import rx.Observable;
import rx.Subscriber;

public final class ContactAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;
    public final String userId;

    public ContactAction(LocalDataManager dataManager, String userId) {
        this.dataManager = dataManager;
        this.userId = userId;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // Queried again on every subscription; nothing is cached here.
        subscriber.onNext(dataManager.getContact(userId));
        subscriber.onCompleted();
    }
}
