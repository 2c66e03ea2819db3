/*
 * Builds WebResourceResponse objects for intercepted WebView requests: an empty HTML page, the
 * interceptor script streamed from the app's assets, and zero-length icon and PNG bodies. Each
 * pairs a MIME type and encoding with an input stream that the WebView reads.
 */
package com.torrotra.android.utils.webview;

import android.content.Context;
import android.webkit.WebResourceResponse;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Responses the app answers intercepted WebView requests with.
 */
public final class WebViewResponseFactory {

    /**
     * Only static factories, so no instances are made.
     */
    private WebViewResponseFactory() {
    }

    /**
     * An empty page, for requests the app has taken over itself.
     */
    @NonNull
    public static WebResourceResponse createEmptyHtmlResponse() {
        // The page is encoded as UTF-8 and the response declares UTF-8, so the WebView decodes the
        // bytes with the same charset they were written in.
        return new WebResourceResponse("text/html", "UTF-8",
                new ByteArrayInputStream(WebViewUtils.EMPTY_BODY_HTML.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The interceptor script from the app's assets.
     */
    @NonNull
    public static WebResourceResponse createJavaScriptInterceptorResponse(@NonNull Context context) throws IOException {
        // The asset stream is passed straight to the WebView to read; an IOException while opening
        // it is not caught here and reaches the caller.
        return new WebResourceResponse("text/javascript", "UTF-8", PostInterceptJavascriptInterface.getInterceptorInputStream(context));
    }

    @NonNull
    public static WebResourceResponse createEmptyFaviconResponse(@NonNull Context context) {
        // A zero-length body with no encoding, since an icon is binary: the request succeeds with
        // nothing to draw.
        return new WebResourceResponse("image/x-icon", null, new ByteArrayInputStream(new byte[0]));
    }

    @NonNull
    public static WebResourceResponse createEmptyPictureResponse(@NonNull Context context) {
        // Same as the favicon: an empty binary body answered as image/png, with no encoding.
        return new WebResourceResponse("image/png", null, new ByteArrayInputStream(new byte[0]));
    }
}
