/*
 * Defers the local getStreamsForMessages lookup for a list of messages until subscription,
 * emitting the result as one item and completing.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public final class StreamsForMessagesAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;
    /**
     * The constructor stores the caller's list reference, so changes made to that list before
     * subscription reach the lookup.
     */
    public final List messages;

    public StreamsForMessagesAction(LocalDataManager dataManager, List messages) {
        this.dataManager = dataManager;
        this.messages = messages;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        subscriber.onNext(dataManager.getStreamsForMessages(messages));
        subscriber.onCompleted();
    }
}
