package com.torrotra.android.login.forgotpassword;

import androidx.annotation.NonNull;

import com.torrotra.android.utils.webview.WebViewCookieManager;

/**
 * WebViewClient that does not perform WebView interception. Components like the HTTP Client
 * are not used, cookies are kept in a default WebView cookie manager.
 */
public class ForgotPasswordWebViewNonInterceptingClient extends BaseForgotPasswordWebViewClient {

    /**
     * Each instance gets its own cookie manager. No HTTP client is involved, so the WebView loads
     * every request itself.
     */
    public ForgotPasswordWebViewNonInterceptingClient(@NonNull ForgotPasswordView view) {
        super(view, new WebViewCookieManager());
    }
}
