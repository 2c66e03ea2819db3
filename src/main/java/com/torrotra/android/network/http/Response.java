package com.torrotra.android.network.http;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

/**
 * An HTTP response as the app's clients hand it on.
 */
public interface Response {

    @Nullable
    byte[] getBody();

    @NonNull
    Map<String, List<String>> getHeaders();

    @NonNull
    String getMessage();

    int getStatusCode();

    @NonNull
    Uri getRequestUrl();

    boolean isSuccessful();
}
