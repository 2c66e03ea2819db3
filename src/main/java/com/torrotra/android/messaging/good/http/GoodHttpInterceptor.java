/*
 * Adapts one app-level Interceptor to the Apache request and response interceptor hooks;
 * createClient registers a single instance in both chains. On requests it lets the interceptor
 * rewrite headers. On responses it offers, in order, body replacement, status replacement and a
 * final handling call. Each step except that final call runs only when the interceptor declares
 * that it modifies that part.
 */
package com.torrotra.android.messaging.good.http;

import androidx.annotation.NonNull;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.protocol.HttpContext;
import com.torrotra.android.network.http.Interceptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodHttpInterceptor implements HttpRequestInterceptor, HttpResponseInterceptor {

  @NonNull
  public final Interceptor interceptor;

  public GoodHttpInterceptor(@NonNull final Interceptor interceptor) {
    this.interceptor = interceptor;
  }

  @Override
  public void process(final HttpRequest httpRequest, final HttpContext httpContext) {
    // First, let's handle headers modification ...
    if (this.interceptor.modifiesRequestHeaders()) {
      // Names come back lower-cased from the multimap, so a rewritten request carries lower-case
      // header names, and setHeaders replaces the whole set.
      final Map<String, List<String>> headers =
          GoodHttpClient.headerArrayToMultiMap(httpRequest.getAllHeaders());
      httpRequest.setHeaders(GoodHttpClient.headerMultiMapToArray(
          this.interceptor.modifyRequestHeaders(headers)));
    }
  }

  @Override
  public void process(final HttpResponse httpResponse, final HttpContext httpContext) {

    // The three calls for this response share one params map, so the interceptor can pass values
    // from one step to the next.
    final Map<String, Object> responseParams = new HashMap<>();
    // The Apache client stores the request being executed in the context under this key; it
    // supplies the URL for the response view.
    final HttpRequest request = (HttpRequest) httpContext.getAttribute("http.request");
    final GoodHttpResponse response = new GoodHttpResponse(request, httpResponse);

    // Now, handle response body modification
    if (this.interceptor.modifiesResponseBody()) {
      final byte[] body = this.interceptor.modifyResponseBody(response, responseParams);
      // A null result keeps the original entity; a replacement ByteArrayEntity carries no content
      // type.
      if (body != null) {
        httpResponse.setEntity(new ByteArrayEntity(body));
      }
    }

    // Now, handle status code modification
    if (this.interceptor.modifiesResponseStatusCode()) {
      final int statusCode = this.interceptor.modifyResponseStatusCode(response, responseParams);
      // GoodHttpResponse reads the status line live, so handleResponse below sees the new code.
      httpResponse.setStatusCode(statusCode);
    }

    // Now, handle response
    this.interceptor.handleResponse(response, responseParams);
  }
}
