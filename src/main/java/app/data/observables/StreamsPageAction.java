/*
 * Defers reading one page of streams from local data until subscription and emits that page as a
 * single item.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import rx.Observable;
import rx.Subscriber;

public final class StreamsPageAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;
    public final int offset;
    public final int limit;

    public StreamsPageAction(LocalDataManager dataManager, int offset, int limit) {
        this.dataManager = dataManager;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // To get the next page, create a new action with offset raised by limit; for pages of 20,
        // the second page is offset 20, limit 20.
        subscriber.onNext(dataManager.getStreams(offset, limit));
        subscriber.onCompleted();
    }
}
