/*
 * Bridges the HTTP client's callback to an rx Subscriber. The client calls onResponse or
 * onFailure, and each one builds a BaseDataResponse through RemoteDataManager's static helpers and
 * hands it to deliver. The four fields are fixed at construction and shared by both paths. The
 * HTTP request is kept so the reply is parsed together with the request it answers.
 */
package com.torrotra.android.core.api;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.BaseDataRequest;
import com.torrotra.android.core.api.response.BaseDataResponse;
import com.torrotra.android.network.http.Client;
import com.torrotra.android.network.http.Request;
import com.torrotra.android.network.http.Response;

import java.io.IOException;
import java.util.Map;

import rx.Subscriber;

/**
 * Completes the observable of one remote request (RemoteDataManager.execute): the response, parsed by
 * the request, or a transport failure turned into an error response by processFailure, is emitted
 * once and the observable completes. The subscriber never receives onError.
 */
public class RemoteRequestCallback implements Client.Callback {

    public final RemoteDataManager remoteDataManager;
    public final BaseDataRequest<?> dataRequest;
    public final Subscriber<BaseDataResponse> subscriber;
    public final Request httpRequest;

    @SuppressWarnings("unchecked")
    public RemoteRequestCallback(@NonNull RemoteDataManager remoteDataManager, @NonNull BaseDataRequest<?> dataRequest,
                               @NonNull Subscriber<?> subscriber, @NonNull Request httpRequest) {
        this.remoteDataManager = remoteDataManager;
        this.dataRequest = dataRequest;
        // This cast is unchecked: the caller must pass a subscriber that takes BaseDataResponse,
        // because every emission here is one.
        this.subscriber = (Subscriber<BaseDataResponse>) subscriber;
        this.httpRequest = httpRequest;
    }

    @Override
    public void onResponse(@NonNull Response response) {
        // The raw body is parsed first, and processResponse then builds the typed response from
        // that data and the HTTP response.
        Map<String, Object> responseData = RemoteDataManager.parseResponse(httpRequest, response);
        deliver(RemoteDataManager.processResponse(dataRequest, responseData, response));
    }

    @Override
    public void onFailure(@NonNull IOException e) {
        deliver(RemoteDataManager.processFailure(e, dataRequest));
    }

    private void deliver(@NonNull BaseDataResponse dataResponse) {
        // After unsubscribe the response is dropped and nothing is emitted, not even completion.
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(dataResponse);
            subscriber.onCompleted();
        }
    }
}
