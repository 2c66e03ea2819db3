/*
 * Wraps an Apache response as the app's Response and adds the request URL, rebuilt from the
 * request's Host header and request line. The body and headers are read on first access and cached
 * in fields, so later calls return the same data. performSyncRequest reads the body right after
 * execution.
 */
package com.torrotra.android.messaging.good.http;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import com.torrotra.android.network.http.Response;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GoodHttpResponse implements Response {

  @NonNull
  public final HttpResponse httpResponse;

  @NonNull
  public final Uri requestUrl;

  @Nullable
  public byte[] body;

  @Nullable
  public Map<String, List<String>> headers;

  public GoodHttpResponse(@NonNull final HttpRequest request, @NonNull final HttpResponse response) {
    final Header hostHeader = request.getFirstHeader("Host");
    final String requestLineUri = request.getRequestLine().getUri();
    this.requestUrl = hostHeader == null
        ? Uri.parse(requestLineUri)
        : Uri.parse(new StringBuilder().append("https://").append(hostHeader.getValue()).append(requestLineUri).toString());
    this.httpResponse = response;
  }

  @Override
  @Nullable
  public byte[] getBody() {
    // Read at most once on success. If reading the stream fails partway, an unchecked exception is
    // thrown; if there is no entity, the body stays null.
    if (this.body == null) {
      try {
        this.body = EntityUtils.toByteArray(this.httpResponse.getEntity());
      } catch (final IOException e) {
        // performSyncRequest catches this and rethrows it as an IOException.
        throw new IllegalStateException("Failed to read response body", e);
      } catch (final Exception e) {
        /* ignore */
      }
    }
    return this.body;
  }

  @Override
  @NonNull
  public Map<String, List<String>> getHeaders() {
    // Keys are lower-case header names, so callers must look up names such as content-type in
    // lower case.
    if (this.headers == null) {
      this.headers = GoodHttpClient.headerArrayToMultiMap(httpResponse.getAllHeaders());
    }
    return this.headers;
  }

  @Override
  @NonNull
  public String getMessage() {
    // Returns the server's reason phrase, such as Not Found for a 404.
    return this.httpResponse.getStatusLine().getReasonPhrase();
  }

  @Override
  @NonNull
  public Uri getRequestUrl() {
    return this.requestUrl;
  }

  @Override
  public int getStatusCode() {
    return this.httpResponse.getStatusLine().getStatusCode();
  }

  @Override
  public boolean isSuccessful() {
    // True for codes 200 to 299 inclusive: 204 counts as success, while 304 and 199 do not.
    return this.getStatusCode() < 300 && this.getStatusCode() >= 200;
  }

  @Override
  @NonNull
  public String toString() {
    // Locale.ROOT keeps the number in ASCII digits; a 404 gives 404: followed by the request URL.
    return String
        .format(Locale.ROOT, "%d: %s", this.getStatusCode(), this.getRequestUrl());
  }
}
