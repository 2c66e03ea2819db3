/*
 * Wraps an OkHttp response behind the app's Response interface. The body is read once on demand
 * and cached as bytes, and every other getter delegates straight to the wrapped response.
 */
package com.torrotra.android.network.http.okhttp;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.logging.RemoteLogging;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.CloseableUtils;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

import okhttp3.ResponseBody;

/**
 * Custom OkHttpResponse class that bridges okhttp3.Response with our own implementation based
 * on Response
 */
public class OkHttpResponse implements Response {

    public okhttp3.Response okHttpResponse;

    /**
     * Null until a read succeeds; volatile so a value cached on one thread is seen by the others.
     */
    public volatile byte[] bodyBytes;

    public OkHttpResponse(okhttp3.Response okHttpResponse) {
        this.okHttpResponse = okHttpResponse;
    }

    @Nullable
    @Override
    public byte[] getBody() {
        // The first call reads the whole body and closes it. A failed read is logged and returns
        // null, and so does a missing body.
        if (bodyBytes == null) {
            ResponseBody responseBody = okHttpResponse.body();
            if (responseBody != null) {
                try {
                    bodyBytes = responseBody.bytes();
                } catch (Exception e) {
                    Timber.e(e, "Could not read response body");
                    RemoteLogging.logException(e);
                } finally {
                    CloseableUtils.closeQuietly(responseBody);
                }
            }
        }
        return bodyBytes;
    }

    @NonNull
    @Override
    public Map<String, List<String>> getHeaders() {
        return okHttpResponse.headers().toMultimap();
    }

    @NonNull
    @Override
    public String getMessage() {
        return okHttpResponse.message();
    }

    @Override
    public int getStatusCode() {
        return okHttpResponse.code();
    }

    @NonNull
    @Override
    public Uri getRequestUrl() {
        // okHttpResponse.request() is the request that produced this response, so after redirects
        // this is the final URL.
        return Uri.parse(okHttpResponse.request().url().toString());
    }

    @Override
    public boolean isSuccessful() {
        return okHttpResponse.isSuccessful();
    }

    @Override
    public String toString() {
        return okHttpResponse.toString();
    }
}
