package com.torrotra.android.views.presentationml;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * The screen a PresentationML web view client drives: page loading, the loading indicator, and
 * the script injected into intercepted pages.
 */
public interface PresentationMLWebView {

    void showLoading();

    void hideLoading();

    void showOpenUrlNotAllowed();

    void loadData(@NonNull String data);

    void loadUrl(@NonNull String url);

    void postUrl(@NonNull String url, @NonNull byte[] postData);

    @NonNull
    byte[] performJavaScriptInjection(@NonNull byte[] html) throws IOException;
}
