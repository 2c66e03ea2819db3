/*
 * Loads the SSO WebView's requests through the app's own HTTP client so responses can be inspected
 * and changed before the WebView sees them. shouldInterceptRequest answers some URLs locally, ends
 * loading once the SSO data is complete, and otherwise rebuilds the request with cookies and any
 * captured POST body. It then passes the proxied response to parseResponse. parseResponse injects
 * JavaScript into HTML and stores cookies. It then follows redirects through handleRedirect,
 * retries authentication challenges through parseUnauthorizedResponse, or wraps the bytes for the
 * WebView. Returning null at any point hands the request back to the WebView's own loading.
 */
package com.torrotra.android.login.sso;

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

import com.google.common.collect.Lists;
import com.torrotra.android.BaseApp;
import com.torrotra.android.network.http.Client;
import com.torrotra.android.network.http.Request;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.ArrayUtils;
import com.torrotra.android.utils.CollectionUtils;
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
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

import org.apache.commons.lang.StringUtils;

public class SsoLoginWebViewInterceptingClient extends BaseSsoLoginWebViewClient {

    /**
     * The most redirects followed here for one request, as many as the WebView follows itself.
     */
    private static final int MAX_REDIRECTS = 20;

    /**
     * Needed to recognise the JavaScript interceptor URL and to build the local interceptor,
     * favicon and picture responses.
     */
    @NonNull
    public final Context context;
    /**
     * Every proxied request, redirect and authentication retry goes through this client
     * synchronously, on the thread that called shouldInterceptRequest.
     */
    @NonNull
    public final Client httpClient;
    /**
     * Passed to the HTTP client at creation; its attempt state decides in parseResponse whether a
     * challenge is retried, and cancelPendingRequests resets it.
     */
    @NonNull
    public final UserInputedCredentialsProvider credentialsProvider;
    /**
     * Holds the AJAX and form request contents handed to this class, which decide whether a
     * redirect came from an AJAX call and supply POST bodies; it is saved and restored with the
     * instance state.
     */
    @NonNull
    public final WebViewInterceptingClient interceptingClient;

    /**
     * Creates its own cookie manager, intercepting client and credentials provider, and gets an
     * HTTP client from the core component factory built around that provider.
     */
    public SsoLoginWebViewInterceptingClient(@NonNull Context context,
                                             @NonNull SsoLoginView view,
                                             @NonNull String sessionAuthHost) {
        super(view, sessionAuthHost, new WebViewCookieManager());

        this.context = context;
        this.interceptingClient = new WebViewInterceptingClient();
        this.credentialsProvider = new UserInputedCredentialsProvider(view);
        this.httpClient = BaseApp.getCoreComponentFactory().createHttpClient(
                null, false, this.credentialsProvider);
    }

    /**
     * Takes every collaborator from the caller instead of creating it.
     */
    @VisibleForTesting
    public SsoLoginWebViewInterceptingClient(@NonNull Context context,
                                      @NonNull SsoLoginView view,
                                      @NonNull String sessionAuthHost,
                                      @NonNull Client httpClient,
                                      @NonNull UserInputedCredentialsProvider credentialsProvider,
                                      @NonNull WebViewCookieManager webViewCookieManager,
                                      @NonNull WebViewInterceptingClient interceptingClient) {

        super(view, sessionAuthHost, webViewCookieManager);

        this.context = context;
        this.httpClient = httpClient;
        this.credentialsProvider = credentialsProvider;
        this.interceptingClient = interceptingClient;
    }



    /**
     * Handles a 3xx response in one of three ways. A main-frame, non-AJAX navigation is reloaded
     * with loadUrl or postUrl. Anything else is followed here and returned as the response to the
     * original request, unless redirectCount redirects were followed for it already.
     */
    @Nullable
    public final WebResourceResponse handleRedirect(
            @NonNull Request request,
            @NonNull Response response,
            boolean isForMainFrame,
            int redirectCount) {

        // Header maps may keep the server's spelling, so both common spellings are tried; a
        // Location header in any other case is not found and the location stays empty.
        List<String> locationHeader = response.getHeaders().get("location");
        if (locationHeader == null) {
            locationHeader = response.getHeaders().get("Location");
        }

        final String responseLocation;
        if (CollectionUtils.isNotEmpty(locationHeader)) {
            responseLocation = locationHeader.get(0);
        } else {
            responseLocation = "";
        }

        Timber.i("Redirect Location from SSO server %s", responseLocation);

        final String redirectUrl = UrlUtils.getRedirectUrl(request, responseLocation);
        final String currentUrl = request.getUrl().toString();

        Timber.i("Redirecting from url %s to %s", currentUrl, redirectUrl);

        final String requestMethod = request.getMethod();
        final int responseCode = response.getStatusCode();
        final boolean wasPostRequest = WebViewUtils.isPost(requestMethod);
        // Decided by interceptingClient from the AJAX request contents passed to
        // putAjaxRequestContents.
        final boolean isAjaxRedirection = interceptingClient.isAjaxCall(currentUrl);
        Timber.i("Is AJAX call %b: %s %s => %s", isAjaxRedirection, requestMethod, currentUrl,
                redirectUrl);

        // Only a top-level, non-AJAX navigation can be restarted in the WebView; anything else
        // must be answered with a response to the original request.
        final boolean canRedirectWebView = isForMainFrame && !isAjaxRedirection;
        final boolean shouldRewritePostToGet =
                WebViewUtils.shouldRewritePostToGet(responseCode);
        Timber.d("canRedirectWebView: %b / shouldRewritePostToGet: %b",
                canRedirectWebView, shouldRewritePostToGet);

        // Example: a main-frame request answered with a status for which shouldRewritePostToGet
        // holds is reloaded as a plain GET through loadUrl. The original request gets an empty
        // HTML page in its place.
        if (shouldRewritePostToGet && canRedirectWebView) {
            Timber.d("mWebView.loadUrl(%s)", redirectUrl);
            getSsoLoginView().loadUrl(redirectUrl);
            return WebViewResponseFactory.createEmptyHtmlResponse();
        } else if (wasPostRequest && WebViewUtils.shouldKeepMethod(responseCode) &&
                canRedirectWebView) {
            // A main-frame POST whose status keeps the method is replayed through postUrl with the
            // original body, or an empty body when the request had none.
            final Request.Body requestBody = request.getBody();
            final byte[] body =
                    requestBody != null ? requestBody.getContent() : new byte[0];
            Timber.d("mWebView.postUrl(%s)", redirectUrl);
            getSsoLoginView().postUrl(redirectUrl, body);
            return WebViewResponseFactory.createEmptyHtmlResponse();
        } else {
            // Followed here instead: a rewritten redirect becomes a GET without a body, any other
            // keeps the original method and body.
            final String requestMethodToUse;
            if (shouldRewritePostToGet) {
                requestMethodToUse = "GET";
            } else {
                requestMethodToUse = requestMethod;
            }

            final Request.Body requestBodyToUse;
            if (shouldRewritePostToGet) {
                requestBodyToUse = null;
            } else {
                requestBodyToUse = request.getBody();
            }

            final Map<String, List<String>> headersToUse;
            if (CollectionUtils.isNotEmpty(request.getHeaders())) {
                headersToUse = request.getHeaders();
            } else {
                headersToUse = new HashMap<>();
            }

            final Uri uri = Uri.parse(redirectUrl);
            // The cookies are looked up for currentUrl, the URL being left, and replace the Cookie
            // entry copied from the original headers.
            final Request redirectRequest = new Request(
                    requestMethodToUse,
                    getRedirectRequestHeaders(currentUrl, headersToUse),
                    uri,
                    null,
                    requestBodyToUse);
            if (redirectCount >= MAX_REDIRECTS) {
                // Too many redirects, as in a loop: null lets the WebView load the original
                // request itself, and it stops at its own redirect limit.
                return null;
            }
            try {
                Timber.i("[Network] Proxying redirection %s %s",
                        redirectRequest.getMethod(), redirectRequest.getUrl());
                final Response redirectResponse = httpClient.performSyncRequest(redirectRequest);
                // The redirect response goes through parseResponse again, so a redirect chain
                // recurses until a non-redirect response arrives, an IOException ends it or
                // MAX_REDIRECTS redirects were followed.
                return parseResponse(redirectRequest, redirectResponse, isForMainFrame,
                        redirectCount + 1);
            } catch (IOException e) {
                // A failed redirect request returns null, so the WebView loads the original
                // request itself.
                Timber.i(e, "Unable to redirect from url %s to %s", currentUrl, redirectUrl);
                return null;
            }
        }
    }

    /**
     * Releases a thread blocked in getCredentials and resets its attempt counters, then cancels
     * the HTTP client's in-flight requests.
     */
    @Override
    public void cancelPendingRequests() {
        super.cancelPendingRequests();
        credentialsProvider.cancelCredentialsRequest();
        httpClient.cancelAllRequests();
    }

    /**
     * Requests can go through both the WebView and the HTTP client, so both cookie stores are
     * cleared.
     */
    @Override
    public void clearAllCookies() {
        super.clearAllCookies();
        httpClient.clearCookies();
    }

    /**
     * Copies init so the caller's map is left unchanged, then sets Cookie to the single stored
     * cookie value for url, replacing an entry with exactly the key Cookie. The cookie lookup
     * holds this object's lock, as getRequestHeaders does.
     */
    @NonNull
    public Map<String, List<String>> getRedirectRequestHeaders(
            @NonNull String url, @NonNull Map<String, List<String>> init) {
        Map<String, List<String>> map = new HashMap<>(init);
        synchronized (this) {
            map.put("Cookie", Lists.newArrayList(getCookie(url)));
            return map;
        }
    }

    /**
     * Turns the WebView's single-valued headers into lists and appends the stored cookies for the
     * URL to the Cookie list. If the WebView sent its own Cookie header, the list holds that value
     * first and the stored one second.
     */
    @NonNull
    public Map<String, List<String>> getRequestHeaders(@NonNull WebResourceRequest request) {
        final String method = request.getMethod();
        final String url = request.getUrl().toString();
        Timber.i("[Network] Setting request headers: %s %s", method, url);

        final Map<String, List<String>> headers =
                new HashMap<>(request.getRequestHeaders().size());

        for (String key : request.getRequestHeaders().keySet()) {
            final List<String> values = new ArrayList<>();
            values.add(request.getRequestHeaders().get(key));
            headers.put(key, values);
        }

        List<String> cookieHeader = headers.get("Cookie");
        if (cookieHeader == null) {
            cookieHeader = new ArrayList<>();
            headers.put("Cookie", cookieHeader);
        }

        synchronized (this) {
            cookieHeader.add(getCookie(url));
            return headers;
        }
    }

    /**
     * Converts a proxied response into what the WebView loads, in a fixed order. HTML gets the
     * injected script and parseHeaders stores Set-Cookie values. Cookie-bearing URLs update the
     * SSO data. Only then are redirects and challenges dispatched, so cookies from those responses
     * are still kept. redirectCount is carried through both recursive paths.
     */
    @Nullable
    public final WebResourceResponse parseResponse(
            @NonNull Request request,
            @NonNull Response response,
            boolean isForMainFrame,
            int redirectCount) {

        final int responseCode = response.getStatusCode();
        final String requestUrl = request.getUrl().toString();
        Timber.i("[Network] parseResponse - %s, %s", requestUrl, responseCode);

        byte[] bytes = response.getBody();
        String mimetype = HttpUtils.getContentType(response);
        Timber.i("Response content type : %s", mimetype);

        // If injection fails the original bytes are kept, and the mimetype becomes plain text/html
        // either way. Parameters such as charset are dropped here and taken from the response
        // headers below.
        if (bytes != null && mimetype != null && mimetype.contains("text/html")) {
            try {
                bytes = getSsoLoginView().performJavaScriptInjection(bytes);
            } catch (IOException e) {
                Timber.i(e, "Unable to perform JavaScript injection");
            }
            mimetype = "text/html";
        }

        final Map<String, String> headers = parseHeaders(response);

        // Inspect cookies to check whether authentication fully succeeded or not
        if (WebViewUtils.shouldCheckCookie(requestUrl)) {
            populateSsoDataFromUrlCookies(requestUrl);
        }

        // Prepare redirection URL
        if (WebViewUtils.isRedirect(response)) {
            return handleRedirect(request, response, isForMainFrame, redirectCount);
        }

        // Client credentials - show pop-up so that the user can log in a first time
        if (WebViewUtils.shouldAuthenticate(responseCode)
                && credentialsProvider.hasRemainingAttempt()) {
            // Taken only while hasRemainingAttempt holds: a credentials request has started,
            // attempts remain above zero and the dialog was not cancelled. Otherwise the challenge
            // response itself is passed to the WebView.
            return parseUnauthorizedResponse(request, response, isForMainFrame, redirectCount);
        }

        // WebResourceResponse rejects an empty reason phrase, so a missing message becomes
        // unknown.
        final String status = StringUtils.isEmpty(response.getMessage())
                ? "unknown"
                : response.getMessage();
        // A response without a body is served as an empty stream.
        final ByteArrayInputStream stream = new ByteArrayInputStream(ArrayUtils.nullToEmpty(bytes));
        return new WebResourceResponse(
                mimetype, getCharset(WebViewUtils.getCaseInsensitiveHeaders(headers).get("content-type")),
                responseCode, status, headers, stream);
    }

    /**
     * Repeats the same request through httpClient and feeds the new response into parseResponse
     * with the same redirectCount. A repeated challenge loops back here until hasRemainingAttempt
     * turns false. An IOException returns null, leaving the request to the WebView.
     */
    @Nullable
    private WebResourceResponse parseUnauthorizedResponse(
            @NonNull Request request,
            @NonNull Response response,
            boolean isForMainFrame,
            int redirectCount) {
        int responseCode = response.getStatusCode();
        final String requestUrl = request.getUrl().toString();
        Timber.i("[Network] parseUnauthorizedResponse - %s, %s", requestUrl, responseCode);

        try {
            Timber.i("[Network] Proxying authorization %s %s",
                    request.getMethod(), requestUrl);
            final Response restoredResponse = httpClient.performSyncRequest(request);
            return parseResponse(request, restoredResponse, isForMainFrame, redirectCount);
        } catch (IOException e) {
            Timber.i(e, "Unable to ask for credentials for url %s", requestUrl);
            return null;
        }
    }

    /**
     * Joins each header's values with a semicolon and space into the single-valued map
     * WebResourceResponse takes. Every header whose lowercased name contains set-cookie also has
     * its full value list stored through setAllCookies for the response URL. Example: Set-Cookie
     * values a=1 and b=2 become one header a=1; b=2, while the two cookies are stored separately.
     */
    @NonNull
    @VisibleForTesting
    public Map<String, String> parseHeaders(@NonNull Response response) {
        final String requestUrl = response.getRequestUrl().toString();
        Timber.i("[Network] Parsing response headers: %s", requestUrl);

        final Map<String, List<String>> headers = response.getHeaders();
        final Map<String, String> result = new HashMap<>();

        final Set<String> keys = headers.keySet();
        for (String key : keys) {
            final List<String> value = headers.get(key);
            result.put(key, StringUtils.join(value, "; "));
            if (value != null) {
                if (key.toLowerCase().contains("set-cookie")) {
                    setAllCookies(requestUrl, value);
                }
            }
        }

        return result;
    }

    /**
     * The charset parameter of a Content-Type header value, or the device default charset.
     */
    @NonNull
    public static String getCharset(@Nullable String contentType) {
        // Example: for text/html; charset="UTF-8" the second parameter trims to the pair charset
        // and "UTF-8", and the quotes are stripped to give UTF-8. A null value, or one without a
        // non-blank charset, falls through to the default.
        for (String param : StringUtils.defaultString(contentType).split(";")) {
            final String[] pair = param.trim().split("=", 2);
            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")
                    && !StringUtils.isBlank(pair[1])) {
                return StringUtils.strip(pair[1].trim(), "\"");
            }
        }
        return Charset.defaultCharset().displayName();
    }

    /**
     * This and the three overrides below update the superclass first and then forward the same
     * call to interceptingClient, so both hold the same captured contents and saved state.
     */
    @Override
    public void putAjaxRequestContents(@NonNull AjaxRequestContents contents) {
        super.putAjaxRequestContents(contents);
        this.interceptingClient.putAjaxRequestContents(contents);
    }

    @Override
    public void putFormRequestContents(@NonNull FormRequestContents contents) {
        super.putFormRequestContents(contents);
        this.interceptingClient.putFormRequestContents(contents);
    }

    @Override
    public void restoreInstanceState(@NonNull Bundle savedState) {
        super.restoreInstanceState(savedState);
        this.interceptingClient.restoreInstanceState(savedState);
    }

    @Override
    public void saveInstanceState(@NonNull Bundle outState) {
        super.saveInstanceState(outState);
        this.interceptingClient.saveInstanceState(outState);
    }

    /**
     * The WebView calls this off the UI thread, so the synchronous proxy call and any wait for the
     * credentials dialog block only that thread.
     */
    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(
            @NonNull WebView view, @NonNull WebResourceRequest request) {
        final Uri url = request.getUrl();
        final String urlToLoad = url.toString();
        final String method = request.getMethod();

        final boolean isForMainFrame = request.isForMainFrame();
        final boolean isRedirect = request.isRedirect();
        Timber.i("----- [Start Loading] -- %s %s", urlToLoad, request.getMethod());
        Timber.i("Is for main frame: %b / Is redirect: %b", isForMainFrame, isRedirect);

        // WebView shall not proxy specific URLs through the network
        if (httpClient.bypassRequestInterceptionForUrl(urlToLoad)) {
            Timber.i("[Network] Bypass interception - %s, %s", urlToLoad, method);
            return super.shouldInterceptRequest(view, request);
        }

        if (PostInterceptJavascriptInterface.isInterceptorUrl(context, urlToLoad)) {
            Timber.i("[Network] Sending JS interceptor - %s, %s", urlToLoad, method);
            try {
                return WebViewResponseFactory.createJavaScriptInterceptorResponse(context);
            } catch (Exception e) {
                Timber.e(e, "Error while sending JS interceptor - %s, %s", urlToLoad, method);
            }
        }

        if (UrlUtils.isFaviconUrl(urlToLoad)) {
            Timber.i("[Network] Skipping favicon - %s, %s", urlToLoad, method);
            try {
                return WebViewResponseFactory.createEmptyFaviconResponse(context);
            } catch (Exception e) {
                Timber.e(e, "Error while skipping favicon - %s, %s", urlToLoad, method);
            }
        }

        if (UrlUtils.isSpinnerUrl(urlToLoad)) {
            Timber.i("[Network] Skipping picture - %s, %s",urlToLoad, method);
            try {
                return WebViewResponseFactory.createEmptyPictureResponse(context);
            } catch (Exception e) {
                Timber.e(e, "Error while skipping picture - %s, %s", urlToLoad, method);
            }
        }

        // Inspect request URL to see whether there is a possible CSRF included
        if (WebViewUtils.shouldCheckCookie(urlToLoad) &&
                StringUtils.isEmpty(ssoData.kmAntiCsrf)) {
            // Runs only until kmAntiCsrf has been found.
            getKmAntiCsrf(urlToLoad);
        }

        // Inspect cookies to see whether a redirection can gracefully handle login
        Timber.i("----- [SSO checked] {SKey: %d} {AntiCSRF: %d} {KM: %d} {KMAntiCSRF: %d}",
                StringUtils.length(ssoData.skey),
                StringUtils.length(ssoData.antiCsrf),
                StringUtils.length(ssoData.kmSession),
                StringUtils.length(ssoData.kmAntiCsrf));
        // Once the SSO data is complete, login finishes and an empty page answers the request, so
        // no further server request is made for it.
        if (isSSODataNotEmpty()) {
            finishSSOLogin(false);
            return WebViewResponseFactory.createEmptyHtmlResponse();
        }

        try {
            final Map<String, List<String>> headers = getRequestHeaders(request);
            final boolean wasPostRequest = WebViewUtils.isPost(request.getMethod());

            // Avoid handling invalid URLs
            if (!URLUtil.isValidUrl(urlToLoad)) {
                Timber.i("Invalid URL: %s", urlToLoad);
                return null;
            }

            final Request.Body body;
            // The WebView does not pass POST bodies to this callback, so the body is looked up in
            // interceptingClient by URL and content type, from the contents stored through
            // putAjaxRequestContents and putFormRequestContents.
            if (wasPostRequest) {
                String contentType = com.torrotra.android.utils.StringUtils.nullToEmpty(
                        WebViewUtils.getCaseInsensitiveHeaders(request.getRequestHeaders())
                                .get("content-type"));
                body = this.interceptingClient.getPostBody(urlToLoad, contentType);
            } else {
                body = null;
            }

            final Request okHttpRequest = new Request(
                    wasPostRequest ? "POST" : method, headers, url, null, body);
            Timber.i("[Network] Proxying - %s, %s", okHttpRequest.getUrl(), okHttpRequest.getMethod());
            final Response response = httpClient.performSyncRequest(okHttpRequest);
            // A request coming from the WebView starts with no redirects followed.
            return parseResponse(okHttpRequest, response, isForMainFrame, 0);
        } catch (Exception e) {
            Timber.e(e, "Exception from shouldInterceptRequest %s %s", urlToLoad, request.getMethod());
            Timber.i("Encounter exception switching back to the default WebView to handle " +
                    "request %s", urlToLoad);
            return null;
        }
    }
}
