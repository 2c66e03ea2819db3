/*
 * Adapts a WebView value callback so that any received value, whatever it holds, triggers the web
 * view client's renderDisplayDetail.
 */
package app.presentationml.webview;

import android.webkit.ValueCallback;

import com.torrotra.android.views.presentationml.BasePresentationMLWebViewClient;

/**
 * Defines the callback wrapping the call to renderDisplayDetail in BasePresentationMLWebViewClient.
 */
public final class WebViewClientCallback implements ValueCallback {

    public final BasePresentationMLWebViewClient webViewClient;

    @Override
    public final void onReceiveValue(Object value) {
        // The received value is ignored; only its arrival matters.
        this.webViewClient.renderDisplayDetail();
    }

    public WebViewClientCallback(BasePresentationMLWebViewClient webViewClient) {
        super();
        this.webViewClient = webViewClient;
    }
}
