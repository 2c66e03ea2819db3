package com.torrotra.android.utils.image;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * An image download the server answered with an error status.
 */
public class ResponseException extends IOException {

    public final int networkPolicy;
    public final int responseCode;

    public ResponseException(@NonNull String message, int networkPolicy, int responseCode) {
        super(message);
        this.networkPolicy = networkPolicy;
        this.responseCode = responseCode;
    }
}
