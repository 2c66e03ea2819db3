/*
 * Handles successful calls the way RemoteErrorAction handles failures: it converts an HTTP
 * response, with the originating request and its parameters, through
 * RemoteDataManager.processResponse and emits the result once before completing.
 */
package app.data.observables;

import com.torrotra.android.core.api.RemoteDataManager;
import com.torrotra.android.core.api.request.BaseDataRequest;
import com.torrotra.android.network.http.Response;

import java.util.Map;

import rx.Subscriber;
import rx.functions.Action0;

public final class RemoteResponseAction implements Action0 {

    public final BaseDataRequest request;
    /**
     * Raw Map of request parameters, passed unchanged to processResponse.
     */
    public final Map parameters;
    public final Response response;
    public final Subscriber subscriber;

    public RemoteResponseAction(BaseDataRequest request, Map parameters, Response response,
                                Subscriber subscriber) {
        this.request = request;
        this.parameters = parameters;
        this.response = response;
        this.subscriber = subscriber;
    }

    @Override
    public void call() {
        // Emission and completion happen on whichever thread runs call.
        subscriber.onNext(RemoteDataManager.processResponse(request, parameters, response));
        subscriber.onCompleted();
    }
}
