/*
 * Turns a DataResponse that reports an error into an unchecked exception. The exception message
 * carries the request type, API path, status code and network error code. checkForErrorAndCast
 * throws for error responses and otherwise re-emits the response as a one-item Observable, which
 * lets it serve as a flatMap function.
 */
package com.torrotra.android.utils.reactivescreens;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.response.DataResponse;

import rx.Observable;
import rx.internal.util.ScalarSynchronousObservable;

public class UnexpectedResponseException extends RuntimeException {

    public UnexpectedResponseException(@NonNull DataResponse response) {
        super(String.format("Request failed with unexpected response. requestType=%s apiPath=%s statusCode=%s " +
                        "networkErrorCode=%s", response.getRequest().getRequestType(),
                response.getRequest().getApiPath(), response.getStatusCode(), response.getNetworkErrorCode()));
    }

    @NonNull
    public static Observable<DataResponse> checkForErrorAndCast(@NonNull DataResponse dataResponse) {
        if (dataResponse.isError()) {
            throw new UnexpectedResponseException(dataResponse);
        } else {
            return ScalarSynchronousObservable.just(dataResponse);
        }
    }
}
