/*
 * Passes each handled response and its status code to the registered listeners, in the order they
 * were added.
 */
package com.torrotra.android.network;

import androidx.annotation.NonNull;

import com.torrotra.android.network.http.Interceptor;
import com.torrotra.android.network.http.Response;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners the status code of every response that passes through it.
 */
public class ResponseCodeInterceptor implements Interceptor {

    /**
     * Copy-on-write list: addListener may run while a response is being dispatched, and that loop
     * keeps iterating its own snapshot.
     */
    private final List<IResponseListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(@NonNull IResponseListener listener) {
        listeners.add(listener);
    }

    @Override
    public void handleResponse(@NonNull Response response, @NonNull Map<String, Object> attributes) {
        for (IResponseListener listener : listeners) {
            listener.onResponseCodeReceived(response, response.getStatusCode());
        }
    }

    public interface IResponseListener {

        void onResponseCodeReceived(@NonNull Response response, int responseCode);
    }
}
