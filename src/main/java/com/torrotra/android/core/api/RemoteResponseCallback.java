/*
 * Receives the HTTP client's result for one request and hands it to the Rx layer. A transport
 * failure goes to RemoteErrorAction, while a response is first parsed into a map by
 * RemoteDataManager.parseResponse and then passed with the raw response to RemoteResponseAction.
 * Each action is wrapped by RxUtils.makeCompletable and subscribed at once, with the subscriber
 * given at construction.
 */
package com.torrotra.android.core.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.request.BaseDataRequest;
import com.torrotra.android.network.http.Client;
import com.torrotra.android.network.http.Request;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.RxUtils;

import java.io.IOException;
import java.util.Map;

import app.data.observables.RemoteErrorAction;
import app.data.observables.RemoteResponseAction;
import rx.Subscriber;

class RemoteResponseCallback implements Client.Callback {
    private final RemoteDataManager manager;
    private final BaseDataRequest dataRequest;
    private final Subscriber subscriber;
    /**
     * May be null; it is only forwarded to parseResponse.
     */
    private final @Nullable Request originalRequest;

    @SuppressWarnings("DucktypedNullAnnotationError")
    RemoteResponseCallback(RemoteDataManager manager, BaseDataRequest dataRequest, Subscriber subscriber,
                           @Nullable Request originalRequest) {
        this.manager = manager;
        this.dataRequest = dataRequest;
        this.subscriber = subscriber;
        this.originalRequest = originalRequest;
    }

    /**
     * A call to complete the observable method with an error (onFailure)
     *
     * @param e The exception
     */
    @SuppressWarnings("PMD.AvoidPrintStackTrace")
    @Override
    public void onFailure(@NonNull IOException e) {
        RxUtils.makeCompletable(new RemoteErrorAction(e, dataRequest, subscriber)).subscribe();
    }

    /**
     * Parses the response body and completes the observable with it.
     */
    @Override
    public void onResponse(@NonNull Response response) {
        // Parsing runs inside this callback, before the completable is created, so a non-JSON body
        // has already been turned into a raw or list entry when the action runs.
        Map<String, Object> responseData = RemoteDataManager.parseResponse(originalRequest, response);

        RxUtils.makeCompletable(new RemoteResponseAction(dataRequest, responseData, response, subscriber)).subscribe();


    }
}
