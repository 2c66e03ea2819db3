/*
 * Lets Picasso fetch images through the app's HTTP client and a disk LRU cache. For offline-only
 * requests it first tries the disk cache. Otherwise, or on a cache miss, it sends a synchronous
 * GET, rejects status codes of 300 and above, and saves the body to disk with an expiry when the
 * policy allows and the response gives a positive max-age.
 */
package com.torrotra.android.utils.image;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;
import com.torrotra.android.network.http.Client;
import com.torrotra.android.network.http.Request;
import com.torrotra.android.utils.HttpUtils;
import com.torrotra.android.utils.cache.DiskLruCache;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Extension of {@link Downloader} to get Picasso utilizing {@link Client} to send requests
 */
public class CacheClientDownloader implements Downloader {

  @NonNull
  public final Client client;

  @NonNull
  public final DiskLruCache diskCache;

  public CacheClientDownloader(@NonNull Client client, @NonNull DiskLruCache diskCache) {
    this.client = client;
    this.diskCache = diskCache;
  }

  /**
   * Runs synchronously on Picasso's loader thread; the Response's boolean tells Picasso whether
   * the bytes came from cache.
   */
  @Override
  public Downloader.Response load(Uri uri, int networkPolicy) throws IOException {
    boolean offlineOnly = NetworkPolicy.isOfflineOnly(networkPolicy);

    if (offlineOnly) {
      InputStream stream = diskCache.get(uri.toString());
      if (stream != null) {
        // A length of -1 means the content length of a cached stream is not known.
        return new Downloader.Response(stream, true, -1L);
      }
    }

    Request request = new Request("GET", null, uri, null, null);
    com.torrotra.android.network.http.Response response = client.performSyncRequest(request);


    int responseCode = response.getStatusCode();
    byte[] imageResponse = response.getBody();
    if (responseCode >= 300) {
      // Redirects and not-modified responses count as failures too, since any code from 300 upward
      // throws; for example 304 and 404 both end here.
      throw new ResponseException(Integer.toString(responseCode), networkPolicy, responseCode);
    }

    InputStream stream = new ByteArrayInputStream(imageResponse);

    // Writing on disk the cached image if necessary
    if (NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
      long maxAge = HttpUtils.getMaxAge(response);
      if (maxAge > 0) {
        // A separate stream is built for the cache so the one returned to Picasso is still unread.
        // With a max-age of 3600 seconds, the entry expires 3,600,000 ms after the current time.
        diskCache.put(uri.toString(), new ByteArrayInputStream(imageResponse), System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(maxAge));
      }
    }

    return new Downloader.Response(stream, false, imageResponse != null ? imageResponse.length : -1L);
  }

  public void shutdown() {

  }
}
