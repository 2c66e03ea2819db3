/*
 * Each page, resource, auth and error callback first runs WebViewClient's default behaviour and
 * then may log details under the "[WebView]" tag. The app policy is looked up anew on every
 * callback rather than cached. The four-argument onReceivedError is the one callback that logs
 * without that check. The cookie helpers pass straight through to the injected manager. The
 * interception hooks, pending-request cancel and instance-state methods are no-ops that subclasses
 * can fill in.
 */
package com.torrotra.android.utils.webview;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import timber.log.Timber;

import com.torrotra.android.BaseApp;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * WebViewClient that logs page events when network debugging is allowed and delegates cookie handling to a
 * {@link WebViewCookieManager}.
 */
@SuppressWarnings("WeakerAccess")
public class CustomWebViewClient extends WebViewClient implements PostInterceptCustomWebViewClient {

    @NonNull
    public final WebViewCookieManager cookieManager;

    public CustomWebViewClient(@NonNull final WebViewCookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    @Override
    public void onLoadResource(@NonNull final WebView view, @Nullable final String url) {
        super.onLoadResource(view, url);
        // The policy is fetched through BaseApp at each event; the client holds no copy of the
        // network-debugging flag.
        if (BaseApp.getCoreComponentFactory().getAppPolicy().advancedAllows().networkDebugging()) {
            Timber.tag("[WebView]").i("onLoadResource URL: %s", url);
        }
    }

    @Override
    public void onPageFinished(@NonNull final WebView view, @Nullable final String url) {
        super.onPageFinished(view, url);
        if (BaseApp.getCoreComponentFactory().getAppPolicy().advancedAllows().networkDebugging()) {
            Timber.tag("[WebView]").i("onPageFinished URL: %s", url);
        }
    }

    @Override
    public void onPageStarted(@NonNull final WebView view, @Nullable final String url, @Nullable final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (BaseApp.getCoreComponentFactory().getAppPolicy().advancedAllows().networkDebugging()) {
            Timber.tag("[WebView]").i("onPageStarted URL: %s", url);
        }
    }

    @Override
    public void onReceivedError(@NonNull final WebView view, final int errorCode,
                                @Nullable final String description, @Nullable final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // This overload logs with no network-debugging check, so every error reported through it
        // reaches the log.
        Timber.tag("[WebView]")
                .i("onReceivedError errorCode: %d, description: %s, failingUrl: %s", errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(@NonNull final WebView view, @NonNull final HttpAuthHandler handler,
                                          @NonNull final String host, @Nullable final String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
        if (BaseApp.getCoreComponentFactory().getAppPolicy().advancedAllows().networkDebugging()) {
            Timber.tag("[WebView]").i("onReceivedHttpAuthRequest host: %s, realm: %s", host, realm);
        }
    }

    @Override
    public void onReceivedHttpError(@NonNull final WebView view, @NonNull final WebResourceRequest request,
                                    @Nullable final WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (BaseApp.getCoreComponentFactory().getAppPolicy().advancedAllows().networkDebugging()) {
            Timber.tag("[WebView]").i("onReceivedHttpError request: %s, error: %s", request, errorResponse);
        }
    }

    /**
     * This overload only exists from API 23. There, the framework's default implementation
     * forwards main-frame errors to the older overload, so calling super can also produce that
     * overload's log line.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(@NonNull final WebView view, @NonNull final WebResourceRequest request,
                                @Nullable final WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (BaseApp.getCoreComponentFactory().getAppPolicy().advancedAllows().networkDebugging()) {
            // The method, error code and description fall back to "UNKNOWN", 0 and "no
            // description", so the log line is still built when the request has no method or the
            // error is null.
            final String requestMethod = StringUtils.isNotEmpty(request.getMethod()) ? request.getMethod() : "UNKNOWN";
            final String failingUrl = request.getUrl().toString();
            final int errorCode = error != null ? error.getErrorCode() : 0;
            final String description = error != null ? error.getDescription().toString() : "no description";
            Timber.tag("[WebView]")
                    .i("onReceivedError errorCode: %d, description: %s, failingMethod: %s, failingUrl: %s",
                            errorCode, description, requestMethod, failingUrl);
        }
    }

    /**
     * Nothing to cancel in this implementation.
     */
    public void cancelPendingRequests() {
        // Override in children if needed
    }

    /**
     * Nothing to intercept in {@link CustomWebViewClient}; subclasses may override it.
     */
    @Override
    public void putAjaxRequestContents(@NonNull final AjaxRequestContents ajaxRequestContents) {
        // Override in children if needed
    }

    /**
     * Nothing to intercept in {@link CustomWebViewClient}; subclasses may override it.
     */
    @Override
    public void putFormRequestContents(@NonNull final FormRequestContents formRequestContents) {
        // Override in children if needed
    }

    /**
     * Delegates to the cookie manager, where removal runs asynchronously.
     */
    public void clearAllCookies() {
        cookieManager.clearAllCookies();
    }

    /**
     * An empty cookie string for the URL yields an empty list, not a list holding one empty entry.
     */
    @NonNull
    public final List<String> getAllCookies(@NonNull final String url) {
        return cookieManager.getAllCookies(url);
    }

    @NonNull
    public final String getCookie(@NonNull final String url) {
        return cookieManager.getCookie(url);
    }

    /**
     * Nothing is saved here, so restoreInstanceState has nothing to read back unless a subclass
     * overrides both.
     */
    public void saveInstanceState(@NonNull final Bundle outState) {
        // Do nothing
    }

    public void restoreInstanceState(@NonNull final Bundle savedInstanceState) {
        // Do nothing
    }

    public final void setAllCookies(@NonNull final String url, @NonNull final List<String> cookies) {
        cookieManager.setAllCookies(url, cookies);
    }
}
