/*
 * Supplies the HTTP connections Segment's analytics client opens. Every request is aimed at the
 * base URL from the URL provider and sent through the app's HTTP client, with fixed timeouts, a
 * JSON content type and any headers from the auth header provider.
 */
package com.torrotra.android.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.segment.analytics.ConnectionFactory;

import com.torrotra.android.BaseApp;
import com.torrotra.android.network.http.Client;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class SymphonyAnalyticsConnectionFactory extends ConnectionFactory {
  /**
   * One client per factory, created by the field initializer before the constructor's null check
   * runs, and shared by every connection this factory opens.
   */
  public Client httpClient = BaseApp.getCoreComponentFactory().createHttpClient(null);
  public ISymphonyAuthHeaderProvider authHeaderProvider;
  public ISymphonyAnalyticsURLProvider urlProvider;

  public SymphonyAnalyticsConnectionFactory(
          @Nullable final ISymphonyAuthHeaderProvider authHeaderProvider,
          @NonNull final ISymphonyAnalyticsURLProvider urlProvider) {
    if (urlProvider == null) {
      throw new IllegalArgumentException("No valid podUrlProvider is supplied");
    }
    this.authHeaderProvider = authHeaderProvider;
    this.urlProvider = urlProvider;
  }

  public final String buildUrl(String path) {
    // Plain concatenation: base B and path /v1/import give B/v1/import, so a base ending in a
    // slash yields a doubled slash.
    return urlProvider.getBaseURL() + path;
  }

  @Override
  public HttpURLConnection upload(String path) throws IOException {
    // The path argument is ignored; uploads always go to /v1/import.
    HttpURLConnection connection = openConnection(buildUrl("/v1/import"));
    connection.setDoOutput(true);
    connection.setChunkedStreamingMode(0);
    return connection;
  }

  @Override
  public HttpURLConnection projectSettings(String projectId) throws IOException {
    // Base B and project id p1 give B/v1/projects/p1/settings.
    return openConnection(buildUrl("/v1/projects/") + projectId + "/settings");
  }

  @Override
  public HttpURLConnection attribution(String projectId) throws IOException {
    // projectId is not used; attribution always posts to /v1/attribution.
    HttpURLConnection connection = openConnection(buildUrl("/v1/attribution"));
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    return connection;
  }

  @Override
  public HttpURLConnection openConnection(String url) throws IOException {
    URL analyticsUrl = new URL(url);
    HttpURLConnection connection = new SymphonyHttpUrlConnection(analyticsUrl, httpClient);

    connection.setConnectTimeout(15 * 1000); // 15s
    connection.setReadTimeout(20 * 1000); // 20s

    // Headers Analytics needs.
    connection.setRequestProperty("Content-Type", "application/json");
    connection.setDoInput(true);

    // authorization header.
    if (authHeaderProvider != null && authHeaderProvider.getHeaders() != null) {
      for (Map.Entry<String, String> entry : authHeaderProvider.getHeaders().entrySet()) {
        connection.setRequestProperty(entry.getKey(), entry.getValue());
      }
    }
    return connection;
  }
}
