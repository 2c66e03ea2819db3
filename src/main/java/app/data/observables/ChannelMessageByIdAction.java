/*
 * Defers a local lookup of a channel message by its id until subscription, then emits that single
 * result and completes.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import rx.Observable;
import rx.Subscriber;

public final class ChannelMessageByIdAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;
    public final String messageId;

    public ChannelMessageByIdAction(LocalDataManager dataManager, String messageId) {
        this.dataManager = dataManager;
        this.messageId = messageId;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // Runs on the subscribing thread unless the Observable is subscribed on another scheduler.
        subscriber.onNext(dataManager.getChannelMessageWithId(messageId));
        subscriber.onCompleted();
    }
}
