/*
 * Checked exception for a failed response parse, naming the request's API path and keeping the
 * cause.
 */
package com.torrotra.android.core.api;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.BaseDataRequest;

public class DataRequestProcessingException extends Exception {
    public DataRequestProcessingException(@NonNull BaseDataRequest request, @NonNull Exception e) {
        super("Failed parsing response from: " + request.getApiPath(), e);
    }
}
