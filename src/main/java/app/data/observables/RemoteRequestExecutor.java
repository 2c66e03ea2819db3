/*
 * Starts a remote data request on subscription: it builds the HTTP request from the data request,
 * starts network monitoring when the request allows it, and fires the call asynchronously, leaving
 * emission to RemoteRequestCallback.
 */
package app.data.observables;

import com.torrotra.android.core.api.RemoteDataManager;
import com.torrotra.android.core.api.RemoteRequestCallback;
import com.torrotra.android.core.api.request.BaseDataRequest;
import com.torrotra.android.network.http.Request;
import com.torrotra.android.utils.Router;

import rx.Observable;
import rx.Subscriber;

public final class RemoteRequestExecutor implements Observable.OnSubscribe {

    public final RemoteDataManager remoteDataManager;
    public final BaseDataRequest request;

    public RemoteRequestExecutor(RemoteDataManager remoteDataManager, BaseDataRequest request) {
        this.remoteDataManager = remoteDataManager;
        this.request = request;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // Built once per subscription, so each subscriber triggers its own network call.
        Request httpRequest = remoteDataManager.getRequest(request);
        // Monitoring starts only for request types that report themselves as monitorable; other
        // requests go straight to the client.
        if (request.isRequestTypeMonitorable()) {
            Router.startMonitorNetworkRequest(request);
        }
        // call itself emits nothing. The subscriber is handed to the RemoteRequestCallback
        // together with the HTTP request, and results arrive asynchronously.
        remoteDataManager.getHttpClient().performAsyncRequest(httpRequest,
                new RemoteRequestCallback(remoteDataManager, request, subscriber, httpRequest));
    }
}
