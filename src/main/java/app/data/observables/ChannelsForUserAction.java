/*
 * Defers loading the channels for one user from local data until subscription and emits them
 * together.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import rx.Observable;
import rx.Subscriber;

public final class ChannelsForUserAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;
    public final String userId;

    public ChannelsForUserAction(LocalDataManager dataManager, String userId) {
        this.dataManager = dataManager;
        this.userId = userId;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // The whole result is emitted as one item, not one item per channel.
        subscriber.onNext(dataManager.getChannelsForUser(userId));
        subscriber.onCompleted();
    }
}
