/*
 * Defers a local lookup of one message by id until subscription, then emits that result once and
 * completes.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import rx.Observable;
import rx.Subscriber;

public final class MessageAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;
    public final String messageId;

    public MessageAction(LocalDataManager dataManager, String messageId) {
        this.dataManager = dataManager;
        this.messageId = messageId;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // TypedMessageAction takes the same id but calls getTypedMessage, so choose this one when
        // the getMessage result is needed.
        subscriber.onNext(dataManager.getMessage(messageId));
        subscriber.onCompleted();
    }
}
