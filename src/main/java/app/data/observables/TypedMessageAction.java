/*
 * Defers a local getTypedMessage lookup for one message id until subscription, emitting the single
 * result and then completing.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import rx.Observable;
import rx.Subscriber;

public final class TypedMessageAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;
    public final String messageId;

    public TypedMessageAction(LocalDataManager dataManager, String messageId) {
        this.dataManager = dataManager;
        this.messageId = messageId;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // Takes the same input as MessageAction but emits the object from getTypedMessage rather
        // than getMessage.
        subscriber.onNext(dataManager.getTypedMessage(messageId));
        subscriber.onCompleted();
    }
}
