/*
 * URL string helpers: host extraction, resolving a redirect against a request's URL, spotting
 * favicon and spinner URLs, and rewriting stream ids and relative paths.
 */
package com.torrotra.android.utils;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.network.http.Request;

import java.net.MalformedURLException;
import java.net.URL;

import timber.log.Timber;

public class UrlUtils {

    public static String getDomainName(String url) {
        try {
            // Returns null when java.net.URL cannot parse the string, for example when it has no
            // scheme.
            URL netUrl = new URL(url);
            return netUrl.getHost();
        } catch (MalformedURLException ignore) {
            return null;
        }
    }

    @NonNull
    public static String getRedirectUrl(@NonNull Request baseRequest, @NonNull String redirectUrl) {
        Uri url = Uri.parse(redirectUrl);
        // A location with a host is returned unchanged. One starting with "/" replaces the path
        // under the request's scheme, host and port (the port only when set). Any other location
        // is appended to the request path, so base /a/b with "c" gives /a/b/c.
        if (url.getHost() == null) {
            Timber.i("Building redirect URL ...");
            Uri baseUrl = baseRequest.getUrl();
            if (url.toString().startsWith("/")) { // start from root
                return Uri.parse(baseUrl.getScheme() + "://" + baseUrl.getHost() + (baseUrl.getPort() != -1 ? ":" + baseUrl.getPort() : "")).buildUpon().encodedPath(url.toString()).build().toString();
            } else { // append segment to last
                Timber.i("Append encoded path ...");
                return baseUrl.buildUpon()
                        .appendEncodedPath(url.toString())
                        .toString();
            }
        }
        return redirectUrl;
    }

    public static boolean isFaviconUrl(@Nullable String url) {
        return StringUtils.isNotEmpty(url) && url.contains("favicon.ico");
    }

    public static boolean isSpinnerUrl(@Nullable String url) {
        return StringUtils.isNotEmpty(url) && url.contains("spinner_beta") && url.contains(".png");
    }

    @NonNull
    public static String streamIdToPathString(@NonNull String streamId) {
        // Padding is removed, "+" becomes "-" and "/" becomes "_", so "ab+/==" becomes "ab-_".
        return streamId.replace("=", "").replace("+", "-").replace("/", "_");
    }

    @NonNull
    public static String trimRelativeUrl(@NonNull String relativeUrl) {
        // Removes every "./" and "../" in the string, so "../../img/a.png" becomes "img/a.png".
        return relativeUrl.replaceAll("\\.{1,2}/", "");
    }

}
