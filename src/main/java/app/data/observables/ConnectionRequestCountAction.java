/*
 * Defers counting local connection requests of one RequestedConnection.Type until subscription,
 * emitting the count once and completing.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;

import rx.Observable;
import rx.Subscriber;

public final class ConnectionRequestCountAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;
    /**
     * Fixed per instance, so counting a different value needs a new action.
     */
    public final RequestedConnection.Type status;

    public ConnectionRequestCountAction(LocalDataManager dataManager, RequestedConnection.Type status) {
        this.dataManager = dataManager;
        this.status = status;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // Each subscription runs the count again, so resubscribing yields a fresh number.
        subscriber.onNext(dataManager.countConnectionRequestsByStatus(status));
        subscriber.onCompleted();
    }
}
