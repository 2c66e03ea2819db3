/*
 * Defers a local getStreamById lookup until subscription, emitting the single result and then
 * completing.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import rx.Observable;
import rx.Subscriber;

public final class StreamByIdAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;
    public final String streamId;

    public StreamByIdAction(LocalDataManager dataManager, String streamId) {
        this.dataManager = dataManager;
        this.streamId = streamId;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // Each subscription queries again; results are not cached between subscribers.
        subscriber.onNext(dataManager.getStreamById(streamId));
        subscriber.onCompleted();
    }
}
