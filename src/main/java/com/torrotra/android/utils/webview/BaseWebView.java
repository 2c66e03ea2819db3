package com.torrotra.android.utils.webview;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * A screen showing a web page whose requests the app proxies: the intercepting client drives it
 * through these calls.
 */
public interface BaseWebView {

    void loadUrl(@NonNull String url);

    void postUrl(@NonNull String url, @NonNull byte[] postData);

    void loadData(@NonNull String data);

    /**
     * The page with the interceptor script added, so that its POST bodies reach the app.
     */
    @NonNull
    byte[] performJavaScriptInjection(@NonNull byte[] data) throws IOException;
}
