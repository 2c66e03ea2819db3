package com.torrotra.android.views.presentationml;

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
import com.torrotra.android.views.presentationml.javascriptbridge.JavascriptClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * A class extending the BasePresentationMLWebViewClient that allows
 * for intercepting resource requests and supports AJAX and form submissions
 * in PresentationML content
 */
public class PresentationMLWebViewInterceptingClient extends BasePresentationMLWebViewClient {

  // ---------------------------------------------------------------------------------------------
  // Members
  // ---------------------------------------------------------------------------------------------

  /**
   * The most redirects followed here for one request, as many as the web view follows itself
   */
  private static final int MAX_REDIRECTS = 20;

  /**
   * The application context
   */
  @NonNull
  public final Context context;

  /**
   * The web view intercepting client
   */
  @NonNull
  public final WebViewInterceptingClient interceptingClient;

  /**
   * The HTTP client
   */
  @NonNull
  public final Client httpClient;

  // ---------------------------------------------------------------------------------------------
  // Static methods
  // ---------------------------------------------------------------------------------------------

  /**
   * Gets the HTTP headers
   *
   * @param request The web resource request to get headers from
   * @return A map that represents HTTP headers
   */
  @NonNull
  @VisibleForTesting
  public static Map<String, List<String>> getRequestHeaders(@NonNull WebResourceRequest request) {
    // WebView exposes each request header as one string, so every list built here holds exactly
    // one element. A header that carried several comma-joined values stays one entry, and the map
    // is sized to the header count.
    logInfoSafely("[Network] Setting request headers: %s %s", request.getMethod(), request.getUrl().toString());

    final Map<String, List<String>> headers = new HashMap<>(request.getRequestHeaders().size());
    for (String key : request.getRequestHeaders().keySet()) {
      final List<String> values = new ArrayList<>();
      values.add(request.getRequestHeaders().get(key));
      headers.put(key, values);
    }

    return headers;
  }

  /**
   * Parse HTTP response headers
   *
   * @param response The HTTP response
   * @return A map representing headers
   */
  @NonNull
  @VisibleForTesting
  public static Map<String, String> parseHeaders(@NonNull Response response) {
    // WebResourceResponse accepts one string per header name, so several values are joined with ";
    // ". For example, ["a=1", "b=2"] becomes "a=1; b=2".
    logInfoSafely("[Network] Parsing response headers: %s", response.getRequestUrl().toString());

    final Map<String, List<String>> headersMap = response.getHeaders();
    final Map<String, String> parsedHeaders = new HashMap<>();
    for (String key : headersMap.keySet()) {
      parsedHeaders.put(key, StringUtils.join(headersMap.get(key), "; "));
    }

    return parsedHeaders;
  }

  // ---------------------------------------------------------------------------------------------
  // Constructor-related methods
  // ---------------------------------------------------------------------------------------------

  /**
   * Constructor
   *
   * @param context                      The application context
   * @param webView                      The web view
   * @param javascriptClient             The javascript client
   * @param presentationMLDisplayDetail  The presentationML display detail
   */
  public PresentationMLWebViewInterceptingClient(@NonNull Context context,
                                                 @NonNull PresentationMLWebView webView,
                                                 @NonNull JavascriptClient javascriptClient,
                                                 @NonNull PresentationMLDisplayDetail presentationMLDisplayDetail) {
    // Builds a fresh HTTP client from the core component factory, plus its own cookie manager and
    // intercepting client. The other constructor takes these as parameters so they can be supplied
    // from outside.
    this(context,
        webView,
        javascriptClient,
        presentationMLDisplayDetail,
        BaseApp.getCoreComponentFactory().createHttpClient(null, false, null),
        new WebViewCookieManager(),
        new WebViewInterceptingClient());
  }

  /**
   * Constructor
   *
   * @param context                      The application context
   * @param webView                      The web view
   * @param javascriptClient             The javascript client
   * @param presentationMLDisplayDetail  The presentationML display detail
   * @param httpClient                   The HTTP wrapper
   * @param cookieManager                The cookie manager
   * @param interceptingClient           The web view intercepting client
   */
  public PresentationMLWebViewInterceptingClient(@NonNull Context context,
                                                 @NonNull PresentationMLWebView webView,
                                                 @NonNull JavascriptClient javascriptClient,
                                                 @NonNull PresentationMLDisplayDetail presentationMLDisplayDetail,
                                                 @NonNull Client httpClient,
                                                 @NonNull WebViewCookieManager cookieManager,
                                                 @NonNull WebViewInterceptingClient interceptingClient) {
    // The base class receives the cookie manager. This class keeps only the intercepting client
    // and the HTTP client.
    super(webView, javascriptClient, cookieManager, presentationMLDisplayDetail);
    this.context = context;
    this.interceptingClient = interceptingClient;
    this.httpClient = httpClient;
  }

  // ---------------------------------------------------------------------------------------------
  // Helper methods
  // ---------------------------------------------------------------------------------------------

  /**
   * Handle redirect
   *
   * @param response    The response
   * @param request     The request to redirect
   * @param isMainFrame Whether this redirect is for the main frame
   * @param redirectCount The number of redirects already followed here for the request
   * @return The WebResourceResponse to either redirect the web view to a specific url or a
   * WebResourceResponse constructed from the body of the redirected url
   */
  @Nullable
  public final WebResourceResponse handleRedirect(@NonNull Response response,
                                                  @NonNull Request request,
                                                  boolean isMainFrame,
                                                  int redirectCount) {
    // Handle redirection
    final List<String> locations = response.getHeaders().get("location");
    // The lookup tries "location" and then "Location", and uses only the first value. Any other
    // capitalisation is not found, and an empty location is then handed to getRedirectUrl.
    final String formLocation;
    // handle capitalized Location
    if (locations == null) {
      final List<String> altLocations = response.getHeaders().get("Location");
      formLocation = altLocations != null ? altLocations.get(0) : "";
    } else {
      formLocation = locations.get(0);
    }

    logInfoSafely("Redirect Location from SSO server %s", formLocation);

    final String redirectUrl = UrlUtils.getRedirectUrl(request, formLocation);

    final String fromUrl = request.getUrl().toString();
    logInfoSafely("Redirecting from url %s to %s", fromUrl, redirectUrl);

    final String method = request.getMethod();
    final int statusCode = response.getStatusCode();
    final boolean isPost = WebViewUtils.isPost(method);
    final boolean isFromAjaxUrl = interceptingClient.isAjaxCall(fromUrl);
    logInfoSafely("Is AJAX call %b: %s %s => %s", isFromAjaxUrl, method, fromUrl, redirectUrl);
    // The web view is sent to the new URL only for main-frame navigations that did not come from
    // an AJAX call. Subframe and AJAX redirects are followed here, so the caller receives the
    // final response.
    final boolean canRedirectWebView = isMainFrame && !isFromAjaxUrl;
    final boolean shouldRewritePostToGet = WebViewUtils.shouldRewritePostToGet(statusCode);

    logDebugSafely("canRedirectWebView: %b / shouldRewritePostToGet: %b",
        canRedirectWebView,
        shouldRewritePostToGet);
    // For a status that turns POST into GET, the web view loads the target itself. The empty HTML
    // returned stands in for the original response.
    if (shouldRewritePostToGet && canRedirectWebView) {
      logDebugSafely("mWebView.loadUrl(%s)", redirectUrl);
      getPresentationMLWebView().loadUrl(redirectUrl);
      // return an empty response because we already did the redirection in the above line.
      return WebViewResponseFactory.createEmptyHtmlResponse();
    }
    else if (isPost && WebViewUtils.shouldKeepMethod(statusCode) && canRedirectWebView) {

      // For a status that keeps the method, the POST is replayed by the web view. A request
      // without a body is posted with an empty byte array.
      byte[] body = request.getBody() != null ? request.getBody().getContent() : new byte[]{};
      logDebugSafely("mWebView.postUrl(%s)", redirectUrl);
      getPresentationMLWebView().postUrl(redirectUrl, body);
      // return an empty response because we already did the redirection in the above line.
      return WebViewResponseFactory.createEmptyHtmlResponse();
    }

    // All remaining cases are followed through the HTTP client. A status that rewrites to GET
    // drops the body, and any other status keeps both the method and the body.
    String redirectMethod = shouldRewritePostToGet ? "GET" : method;
    // A request rewritten to GET carries no body; otherwise the original body is kept
    final Request redirectedRequest = new Request(redirectMethod,
        request.getHeaders(),
        Uri.parse(redirectUrl),
        null,
        shouldRewritePostToGet? null : request.getBody());

    if (redirectCount >= MAX_REDIRECTS) {
      // Too many redirects, as in a loop: null lets the web view load the original request
      // itself, and it stops at its own redirect limit.
      return null;
    }
    try {
      logInfoSafely("[Network] Proxying redirection %s %s", redirectedRequest.getMethod(), redirectedRequest.getUrl());
      // parseResponse calls back into handleRedirect when the result is another redirect, so a
      // chain is followed one request per hop, up to MAX_REDIRECTS hops.
      return parseResponse(redirectedRequest, httpClient.performSyncRequest(redirectedRequest), isMainFrame,
          redirectCount + 1);
    } catch (IOException e) {
      // A null return travels back through parseResponse to shouldInterceptRequest, and WebView
      // then loads the request itself.
      logErrorSafely(e, "Unable to redirect from url %s to %s", fromUrl, redirectUrl);
    }

    return null;
  }

  /**
   * Parse HTTP response
   *
   * @param request     The original request
   * @param response    The HTTP response
   * @param isMainFrame Is main frame
   * @param redirectCount The number of redirects already followed here for the request
   * @return The web resource response if HTTP request succeeded; else null
   */
  @Nullable
  public final WebResourceResponse parseResponse(@NonNull Request request,
                                                 @NonNull Response response,
                                                 boolean isMainFrame,
                                                 int redirectCount) {
    final int code = response.getStatusCode();
    logInfoSafely("[Network] parseResponse - %s, %s", request.getUrl(), code);

    byte[] body = response.getBody();

    String contentType = HttpUtils.getContentType(response);

    logInfoSafely("Response content type : %s", contentType);

    // Only HTML bodies get the script injection. If the injection fails, the original body is
    // kept. The content type is then reduced to plain "text/html", which drops parameters such as
    // a charset.
    if (body != null && contentType != null && contentType.contains("text/html")) {
      try {
        body = getPresentationMLWebView().performJavaScriptInjection(body);
      } catch (IOException e) {
        logErrorSafely(e, "Unable to perform JS injection");
      }
      contentType = "text/html";
    }

    Map<String, String> headers = parseHeaders(response);

    // Redirect responses are never handed to the web view. They are followed by handleRedirect,
    // which may load or post the URL in the web view instead.
    if (WebViewUtils.isRedirect(response)) {
      return handleRedirect(response, request, isMainFrame, redirectCount);
    } else {
      // A null body becomes an empty stream, so the web view always receives a readable stream.
      final ByteArrayInputStream data = new ByteArrayInputStream(ArrayUtils.nullToEmpty(body));
      // WebResourceResponse rejects an empty reason phrase, so "unknown" is used when the server
      // sent none.
      final String message = StringUtils.isEmpty(response.getMessage())? "unknown" : response.getMessage() ;
      // The charset is the one declared by the response, or the platform default.
      return new WebResourceResponse(contentType,
          SsoLoginWebViewInterceptingClient.getCharset(
              WebViewUtils.getCaseInsensitiveHeaders(headers).get("content-type")),
          code,
          message,
          headers,
          data);
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Public methods: BasePresentationMLWebViewClient overrides
  // ---------------------------------------------------------------------------------------------

  @Override
  public void cancelPendingRequests() {
    // Proxied requests run in the HTTP client rather than the web view, so they must be cancelled
    // there as well.
    super.cancelPendingRequests();
    httpClient.cancelAllRequests();
  }

  @Override
  public void clearAllCookies() {
    // The HTTP client keeps its own cookies apart from the web view's, and both stores are
    // cleared.
    super.clearAllCookies();
    httpClient.clearCookies();
  }

  @Override
  public void putAjaxRequestContents(@NonNull AjaxRequestContents requestContents) {
    // WebResourceRequest carries no body. The contents captured here are what getPostBody later
    // uses to rebuild an AJAX POST.
    super.putAjaxRequestContents(requestContents);
    interceptingClient.putAjaxRequestContents(requestContents);
  }

  @Override
  public void putFormRequestContents(@NonNull FormRequestContents requestContents) {
    // Kept for the same reason as AJAX contents: getPostBody rebuilds form POST bodies from them.
    super.putFormRequestContents(requestContents);
    interceptingClient.putFormRequestContents(requestContents);
  }

  @Override
  public void restoreInstanceState(@NonNull Bundle savedInstanceState) {
    // Captured request contents are restored together with the base state, so pending POST bodies
    // survive recreation.
    super.restoreInstanceState(savedInstanceState);
    interceptingClient.restoreInstanceState(savedInstanceState);
  }

  @Override
  public void saveInstanceState(@NonNull Bundle outState) {
    // Saved next to the base state so that restoreInstanceState reads both from the same bundle.
    super.saveInstanceState(outState);
    interceptingClient.saveInstanceState(outState);
  }

  @Override
  @Nullable
  public WebResourceResponse shouldInterceptRequest(@NonNull WebView view,
                                                    @NonNull WebResourceRequest request) {
    final Uri url = request.getUrl();
    final String urlString = url.toString();
    final String method = request.getMethod();

    final boolean isMainFrameRequest = request.isForMainFrame();
    final boolean isRedirect = request.isRedirect();

    // WebView calls this off the main thread, and performSyncRequest below blocks that thread
    // until the response arrives.
    logInfoSafely("----- [Start Loading] -- %s %s", urlString, request.getMethod());
    logInfoSafely("Is for main frame: %b / Is redirect: %b", isMainFrameRequest, isRedirect);

    // This check comes before URL validation, so bypassed URLs are handed to the base client
    // unchanged.
    if (httpClient.bypassRequestInterceptionForUrl(urlString)) {
      logInfoSafely("[Network] Bypass interception - %s, %s", urlString, method);
      return super.shouldInterceptRequest(view, request);
    }

    // The interceptor script is served locally. If building it fails, the URL is proxied like any
    // other request.
    if (PostInterceptJavascriptInterface.isInterceptorUrl(context, urlString)) {
      logInfoSafely("[Network] Sending JS interceptor - %s, %s", urlString, method);
      try {
        return WebViewResponseFactory.createJavaScriptInterceptorResponse(context);
      } catch (Exception e) {
        logErrorSafely(e, "Error while sending JS interceptor - %s, %s", urlString, method);
      }
    }

    try {
      final Map<String, List<String>> requestHeaders = getRequestHeaders(request);
      final boolean isPost = WebViewUtils.isPost(request.getMethod());

      // Returning null lets WebView fetch an invalid URL itself.
      if (!URLUtil.isValidUrl(urlString)) {
        logInfoSafely("Invalid URL: %s", urlString);
        return null;
      }
      // The POST body is looked up by URL and content type. A missing content-type header is
      // passed as an empty string.
      Request.Body body = null;
      if (isPost) {
        final String contentType = WebViewUtils.getCaseInsensitiveHeaders(request.getRequestHeaders()).get("content-type");
        body = interceptingClient.getPostBody(urlString,
            com.torrotra.android.utils.StringUtils.nullToEmpty(contentType));
      }
      final Request performedRequest = new Request(isPost ? "POST" : request.getMethod(),
          requestHeaders,
          url,
          null,
          body);
      logInfoSafely("[Network] Proxying - %s, %s", performedRequest.getUrl(), performedRequest.getMethod());

      return parseResponse(performedRequest, httpClient.performSyncRequest(performedRequest), isMainFrameRequest, 0);
    } catch (Exception e) {
      logErrorSafely(e, "Exception from shouldInterceptRequest %s %s", urlString, request.getMethod());
    }

    logInfoSafely("Encounter exception switching back to the default WebView to handle request %s", urlString);
    return null;
  }
}
