/*
 * Routes WebView requests whose URL starts with baseUrl through the app's HTTP client and turns
 * the replies into WebView responses; any other URL goes to the base class. shouldInterceptRequest
 * builds a proxy Request and sends it synchronously. parseResponse then injects JavaScript into
 * HTML bodies and converts the headers. Redirect replies go to handleRedirect, which either hands
 * the new location back to the view or proxies it again through parseResponse with a higher count.
 * A null result at any step lets the WebView load the request itself. The state, cookie and
 * request-content overrides feed both the base class and webViewInterceptingClient, which later
 * supplies POST bodies and the AJAX check.
 */
package com.torrotra.android.login.forgotpassword;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.torrotra.android.BaseApp;
import com.torrotra.android.login.sso.SsoLoginWebViewInterceptingClient;
import com.torrotra.android.network.http.Client;
import com.torrotra.android.network.http.Request;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.ArrayUtils;
import com.torrotra.android.utils.HttpUtils;
import com.torrotra.android.utils.UrlUtils;
import com.torrotra.android.utils.webview.AjaxRequestContents;
import com.torrotra.android.utils.webview.FormRequestContents;
import com.torrotra.android.utils.webview.PostInterceptJavascriptInterface;
import com.torrotra.android.utils.webview.WebViewCookieManager;
import com.torrotra.android.utils.webview.WebViewInterceptingClient;
import com.torrotra.android.utils.webview.WebViewResponseFactory;
import com.torrotra.android.utils.webview.WebViewUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import org.apache.commons.lang.StringUtils;

/**
 * WebView client for the Forgot Password Screen loading forgot password page inside a web
 * view. The application handles WebView interception, and proxies the requests through the app's
 * HTTP client.
 */
public class ForgotPasswordWebViewInterceptingClient extends BaseForgotPasswordWebViewClient {

    /**
     * The most redirects proxied here for one request, as many as the WebView follows itself.
     */
    private static final int MAX_REDIRECTS = 20;

    /**
     * Passed to PostInterceptJavascriptInterface and WebViewResponseFactory to recognise and serve
     * the JavaScript interceptor URL.
     */
    @NonNull
    public final Context context;
    /**
     * Receives the AJAX and form contents handed to this client; asked for POST bodies and whether
     * a URL was an AJAX call.
     */
    @NonNull
    public final WebViewInterceptingClient webViewInterceptingClient;
    /**
     * Performs every proxied request synchronously; its cookies and pending requests are cleared
     * and cancelled together with the base class's.
     */
    @NonNull
    public final Client client;
    /**
     * Matched as a plain string prefix: only URLs starting with it are proxied.
     */
    @NonNull
    public final String baseUrl;

    /**
     * Builds its own HTTP client, cookie manager and intercepting client, then delegates to the
     * constructor that takes them injected.
     */
    public ForgotPasswordWebViewInterceptingClient(@NonNull Context context,
                                                   @NonNull ForgotPasswordView forgotPasswordView,
                                                   @NonNull String baseUrl) {
        this(context,
                forgotPasswordView,
                baseUrl,
                BaseApp.getCoreComponentFactory().createHttpClient(null, false, null),
                new WebViewCookieManager(),
                new WebViewInterceptingClient());
    }

    @VisibleForTesting
    public ForgotPasswordWebViewInterceptingClient(@NonNull Context context,
                                                   @NonNull ForgotPasswordView forgotPasswordView,
                                                   @NonNull String baseUrl,
                                                   @NonNull Client client,
                                                   @NonNull WebViewCookieManager webViewCookieManager,
                                                   @NonNull WebViewInterceptingClient webViewInterceptingClient) {
        super(forgotPasswordView, webViewCookieManager);
        this.context = context;
        this.webViewInterceptingClient = webViewInterceptingClient;
        this.client = client;
        this.baseUrl = baseUrl;
        Timber.i("[Forgot password] -- Base URL: %s", baseUrl);
    }

    @NonNull
    @VisibleForTesting
    public static Map<String, List<String>> getRequestHeaders(@NonNull final WebResourceRequest webResourceRequest) {
        Timber.i("[Network] Setting request headers: %s %s", webResourceRequest.getMethod(), webResourceRequest.getUrl().toString());

        // Sized to the header count since exactly one entry is added per header.
        Map<String, List<String>> responseHeaders = new HashMap<>(webResourceRequest.getRequestHeaders().size());
        for (String headerName : webResourceRequest.getRequestHeaders().keySet()) {
            List<String> values = new ArrayList<>();
            values.add(webResourceRequest.getRequestHeaders().get(headerName));
            responseHeaders.put(headerName, values);
        }
        return responseHeaders;
    }

    @NonNull
    @VisibleForTesting
    public static Map<String, String> parseHeaders(@NonNull final Response response) {
        Timber.i("[Network] Parsing response headers: %s", response.getRequestUrl().toString());

        final Map<String, List<String>> headers = response.getHeaders();
        final Map<String, String> responseHeaders = new HashMap<>();
        for (final String key : headers.keySet()) {
            final String value = StringUtils.join(headers.get(key), "; ");
            responseHeaders.put(key, value);
        }
        return responseHeaders;
    }

    /**
     * Handle incoming redirect response by either forwarding them into
     * the default WebView or by proxying the redirection.
     *
     * @param response       HTTP Response containing the redirect data.
     * @param originalReq    initial request before being redirected.
     * @param isForMainFrame whether the initial request was made for the main frame.
     * @param redirectCount  the number of redirects already proxied for the initial request.
     * @return the HTTP response to return to the default WebView client.
     */
    @Nullable
    public final WebResourceResponse handleRedirect(@NonNull Response response, @NonNull Request originalReq, boolean isForMainFrame, int redirectCount) {
        // Location could be case insensitive
        List<String> locations = response.getHeaders().get("location");
        // Only the lowercase and capitalised spellings are tried; other casings read as no
        // Location header.
        if (locations == null) {
            locations = response.getHeaders().get("Location");
        }
        // With no Location header the redirect target is an empty string; with several only the
        // first is used.
        String newLocation = locations != null ? locations.get(0) : "";
        Timber.i("Redirect Location from SSO server %s", newLocation);

        newLocation = UrlUtils.getRedirectUrl(originalReq, newLocation);

        final String originalUrl = originalReq.getUrl().toString();
        Timber.i("Redirecting from url %s to %s", originalUrl, newLocation);

        final String originalMethod = originalReq.getMethod();
        final int responseCode = response.getStatusCode();
        final boolean isPost = WebViewUtils.isPost(originalMethod);
        final boolean isAjaxCall = webViewInterceptingClient.isAjaxCall(originalUrl);
        Timber.i("Is AJAX call %b: %s %s => %s",
                isAjaxCall,
                originalMethod,
                originalUrl,
                newLocation);

        // Only main-frame, non-AJAX requests can be handed back to the view, because loadUrl and
        // postUrl navigate the whole page.
        final boolean canRedirectWebView = isForMainFrame && !isAjaxCall;
        final boolean shouldRewritePostToGet = WebViewUtils.shouldRewritePostToGet(responseCode);
        Timber.d("canRedirectWebView: %b / shouldRewritePostToGet: %b",
                canRedirectWebView,
                shouldRewritePostToGet);
        // For a status that turns POST into GET, the view loads the new URL itself and the
        // intercepted request gets an empty HTML page.
        if (shouldRewritePostToGet && canRedirectWebView) {
            Timber.d("mWebView.loadUrl(%s)", newLocation);
            getForgotPasswordView().loadUrl(newLocation);
            return WebViewResponseFactory.createEmptyHtmlResponse();
        } else if (isPost && WebViewUtils.shouldKeepMethod(responseCode) && canRedirectWebView) {
            final Request.Body body = originalReq.getBody();
            byte[] content = body != null ? body.getContent() : new byte[0];
            Timber.d("mWebView.postUrl(%s)", newLocation);
            getForgotPasswordView().postUrl(newLocation, content);
            return WebViewResponseFactory.createEmptyHtmlResponse();
        }

        // If we didn't return above, it means we need to proxy the redirection
        String method = originalReq.getMethod();
        // When proxying a rewritten redirect the method becomes GET and the body is dropped;
        // otherwise method and body carry over.
        method = shouldRewritePostToGet ? "GET" : method;
        final Request.Body body = shouldRewritePostToGet ? null : originalReq.getBody();
        // The original request headers are reused unchanged for the redirected request.
        final Request newReq = new Request(method, originalReq.getHeaders(), Uri.parse(newLocation), null, body);
        // Counts start at 0 in shouldInterceptRequest and grow by one per proxied hop, so hops
        // with counts 0 to 19 are proxied and the redirect that arrives with count 20 returns
        // null.
        if (redirectCount >= MAX_REDIRECTS) {
            // Too many redirects, as in a loop: null makes the WebView load the request itself,
            // and it stops at its own redirect limit.
            return null;
        }
        try {
            Timber.i("[Network] Proxying redirection %s %s", newReq.getMethod(), newReq.getUrl());
            // Recurses through parseResponse, which calls back into handleRedirect if this reply
            // redirects again.
            return parseResponse(newReq, client.performSyncRequest(newReq), isForMainFrame, redirectCount + 1);
        } catch (IOException e) {
            // On a network failure null is returned so the WebView retries the request itself.
            Timber.i(e, "Unable to redirect from url %s to %s", originalUrl, newLocation);
            return null;
        }
    }

    /**
     * Converts a proxied response into what the WebView expects. The encoding is the charset the
     * server declared, or the device default charset.
     */
    @Nullable
    public final WebResourceResponse parseResponse(@NonNull Request originalReq, @NonNull Response response, boolean isForMainFrame, int redirectCount) {
        final int statusCode = response.getStatusCode();
        Timber.i("[Network] parseResponse - %s, %s", originalReq.getUrl(), statusCode);
        byte[] responseBody = response.getBody();
        String contentType = HttpUtils.getContentType(response);
        Timber.i("Response content type : %s", contentType);
        // Injection runs only on non-null bodies whose content type contains text/html; if it
        // throws, the uninjected body is kept.
        if (responseBody != null && contentType != null && contentType.contains("text/html")) {
            try {
                responseBody = getForgotPasswordView().performJavaScriptInjection(responseBody);
            } catch (IOException e) {
                Timber.i(e, "Unable to perform JS injection");
            }
            // Reduced to bare "text/html", dropping any charset parameter; the charset is read
            // again from the raw header below.
            contentType = "text/html";
        }

        final Map<String, String> responseHeaders = parseHeaders(response);

        // Redirect replies never become a WebResourceResponse here; handleRedirect decides their
        // result.
        if (WebViewUtils.isRedirect(response)) {
            return handleRedirect(response, originalReq, isForMainFrame, redirectCount);
        }

        // A null body becomes an empty stream, since the response needs a stream.
        final ByteArrayInputStream bais = new ByteArrayInputStream(ArrayUtils.nullToEmpty(responseBody));
        // WebResourceResponse rejects an empty reason phrase, so "unknown" stands in when the
        // server sent none.
        final String message = StringUtils.isEmpty(response.getMessage()) ? "unknown" : response.getMessage();
        // The content-type header is looked up case-insensitively in the joined headers and its
        // charset becomes the response encoding.
        final String encoding = SsoLoginWebViewInterceptingClient.getCharset(
                WebViewUtils.getCaseInsensitiveHeaders(responseHeaders).get("content-type"));
        return new WebResourceResponse(contentType, encoding, statusCode, message, responseHeaders, bais);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(@NonNull WebView view, @NonNull WebResourceRequest request) {

        final Uri uri = request.getUrl();
        final String url = uri.toString();
        final String method = request.getMethod();
        final boolean isForMainFrame = request.isForMainFrame();
        final boolean isRedirect = request.isRedirect();

        Timber.i("----- [Start Loading] -- %s %s", url, request.getMethod());
        Timber.i("Is for main frame: %b / Is redirect: %b", isForMainFrame, isRedirect);

        // URLs outside baseUrl are left to the base class and never reach the HTTP client.
        if (!url.startsWith(baseUrl)) {
            Timber.i("[Network] Bypass interception - %s, %s", url, method);
            return super.shouldInterceptRequest(view, request);
        }

        // The interceptor script is served locally; if building it throws, the request falls
        // through and is proxied like any other.
        if (PostInterceptJavascriptInterface.isInterceptorUrl(context, url)) {
            Timber.i("[Network] Sending JS interceptor - %s, %s", url, method);
            try {
                return WebViewResponseFactory.createJavaScriptInterceptorResponse(context);
            } catch (final Exception e) {
                Timber.e(e, "Error while sending JS interceptor - %s, %s", url, method);
            }
        }

        try {
            final Map<String, List<String>> headers = getRequestHeaders(request);
            final boolean isPost = WebViewUtils.isPost(request.getMethod());

            // Invalid URLs return null so the WebView handles them without the proxy.
            if (!URLUtil.isValidUrl(url)) {
                Timber.i("Invalid URL: %s", url);
                return null;
            }

            // The POST body is looked up by URL and the request's content type; a missing
            // content-type header is passed as an empty string.
            final Request.Body body = isPost ? webViewInterceptingClient.getPostBody(url,
                    com.torrotra.android.utils.StringUtils.nullToEmpty(
                            WebViewUtils.getCaseInsensitiveHeaders(request.getRequestHeaders())
                                    .get("content-type"))) : null;

            // When isPost accepts the method it is sent as "POST"; other methods pass through with
            // no body.
            final Request proxyReq = new Request(isPost ? "POST" : method, headers, uri, null, body);
            Timber.i("[Network] Proxying - %s, %s", proxyReq.getUrl(), proxyReq.getMethod());
            // Starts the redirect count at 0 for this request.
            return parseResponse(proxyReq, client.performSyncRequest(proxyReq), isForMainFrame, 0);
        } catch (final Exception e) {
            Timber.e(e, "Exception from shouldInterceptRequest %s %s", url, request.getMethod());
            Timber.i("Encounter exception switching back to the default WebView to handle request %s", url);
        }

        return null;
    }

    @Override
    public void cancelPendingRequests() {
        // Cancels both the base class's pending work and the HTTP client's in-flight requests.
        super.cancelPendingRequests();
        client.cancelAllRequests();
    }

    @Override
    public void clearAllCookies() {
        // Clears cookies from the base class's store and from the HTTP client, which keeps its own
        // cookies.
        super.clearAllCookies();
        client.clearCookies();
    }

    @Override
    public void putAjaxRequestContents(@NonNull AjaxRequestContents ajaxRequestContents) {
        // Forwarded to webViewInterceptingClient as well, which is asked for AJAX status and POST
        // bodies.
        super.putAjaxRequestContents(ajaxRequestContents);
        webViewInterceptingClient.putAjaxRequestContents(ajaxRequestContents);
    }

    @Override
    public void putFormRequestContents(@NonNull FormRequestContents formRequestContents) {
        // Forwarded to webViewInterceptingClient as well, which supplies form POST bodies during
        // interception.
        super.putFormRequestContents(formRequestContents);
        webViewInterceptingClient.putFormRequestContents(formRequestContents);
    }

    @Override
    public void restoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Both the base class and webViewInterceptingClient restore from the same bundle.
        super.restoreInstanceState(savedInstanceState);
        webViewInterceptingClient.restoreInstanceState(savedInstanceState);
    }

    @Override
    public void saveInstanceState(@NonNull Bundle outState) {
        // Both write into the same bundle, so restoreInstanceState must read it back in the same
        // pairing.
        super.saveInstanceState(outState);
        webViewInterceptingClient.saveInstanceState(outState);
    }
}
