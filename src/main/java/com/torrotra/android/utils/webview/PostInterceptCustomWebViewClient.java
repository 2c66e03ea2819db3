package com.torrotra.android.utils.webview;

import androidx.annotation.NonNull;

/**
 * Receives the POST requests a page makes, which a WebView does not hand to the app itself.
 */
public interface PostInterceptCustomWebViewClient {

    void putAjaxRequestContents(@NonNull AjaxRequestContents ajaxRequestContents);

    void putFormRequestContents(@NonNull FormRequestContents formRequestContents);
}
