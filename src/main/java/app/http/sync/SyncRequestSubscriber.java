/*
 * Runs an HTTP request synchronously when an Observable is subscribed to. It hands the response,
 * or the IOException, to a callback and then completes the subscriber without emitting any item.
 */
package app.http.sync;

import com.torrotra.android.messaging.good.http.GoodHttpClient;
import com.torrotra.android.network.http.Client;
import com.torrotra.android.network.http.Request;

import java.io.IOException;
import java.util.Objects;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public final class SyncRequestSubscriber implements Observable.OnSubscribe {
    public final GoodHttpClient client;
    public final Request request;
    public final Client.Callback callback;

    public SyncRequestSubscriber(GoodHttpClient client, Request request, Client.Callback callback) {
        this.client = client;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void call(Object subscriberIn) {
        Observer subscriber = (Subscriber) subscriberIn;
        Objects.requireNonNull(client);
        try {
            callback.onResponse(client.performSyncRequest(request));
        } catch (IOException e) {
            callback.onFailure(e);
        }
        // Completion is signalled after either outcome, so a failed request still ends the stream
        // normally rather than through onError.
        subscriber.onCompleted();
    }
}
