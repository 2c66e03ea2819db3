/*
 * Delivers a failed remote request to a subscriber as an ordinary value:
 * RemoteDataManager.processFailure converts the IOException and the request, the result goes out
 * through onNext, and the stream completes.
 */
package app.data.observables;

import com.torrotra.android.core.api.RemoteDataManager;
import com.torrotra.android.core.api.request.BaseDataRequest;

import java.io.IOException;

import rx.Subscriber;
import rx.functions.Action0;

public final class RemoteErrorAction implements Action0 {

    public final IOException error;
    public final BaseDataRequest request;
    public final Subscriber subscriber;

    public RemoteErrorAction(IOException error, BaseDataRequest request, Subscriber subscriber) {
        this.error = error;
        this.request = request;
        this.subscriber = subscriber;
    }

    @Override
    public void call() {
        // The failure reaches the subscriber through onNext, not onError, so subscribers must
        // inspect the emitted value to detect errors.
        subscriber.onNext(RemoteDataManager.processFailure(error, request));
        subscriber.onCompleted();
    }
}
