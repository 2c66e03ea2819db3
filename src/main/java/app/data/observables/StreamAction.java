/*
 * Defers a local getStream lookup for one stream id until subscription, emitting the single result
 * and completing.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import rx.Observable;
import rx.Subscriber;

public final class StreamAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;
    public final String streamId;

    public StreamAction(LocalDataManager dataManager, String streamId) {
        this.dataManager = dataManager;
        this.streamId = streamId;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // StreamByIdAction takes the same kind of id but calls getStreamById, so pick the action
        // that matches the lookup you need.
        subscriber.onNext(dataManager.getStream(streamId));
        subscriber.onCompleted();
    }
}
