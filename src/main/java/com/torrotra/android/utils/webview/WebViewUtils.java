/*
 * Static helpers that classify HTTP traffic met while loading web content: redirects, which
 * redirect codes keep or change the method, which codes ask for authentication, and which URLs
 * skip cookie checks.
 */
package com.torrotra.android.utils.webview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.network.http.Response;

import java.util.HashMap;
import java.util.Map;

public class WebViewUtils {

    public static final String EMPTY_BODY_HTML = "<html><body></body></html>";

    @NonNull
    public static Map<String, String> getCaseInsensitiveHeaders(@NonNull final Map<String, String> headersLowerCase) {
        // Every key is lowercased; keys that differ only in case collapse into one, keeping the
        // value the iteration visits last.
        final Map<String, String> headers = new HashMap<>();

        for (Map.Entry<String, String> header : headersLowerCase.entrySet()) {
            headers.put(header.getKey().toLowerCase(), header.getValue());
        }

        return headers;
    }

    public static boolean isRedirect(@NonNull final Response response) {
        // A redirect is a status from 300 to 399 with a location header spelled all-lowercase or
        // capitalised; other spellings are not matched.
        return 299 < response.getStatusCode() && response.getStatusCode() < 400
                && (response.getHeaders().containsKey("location")
                || response.getHeaders().containsKey("Location"));
    }

    public static boolean shouldCheckCookie(@NonNull final String url) {
        // ".png" matches anywhere in the URL, so it also matches with a query string after it;
        // ".css" and ".js" match only at the end.
        return !url.contains(".png") && !url.endsWith(".css") && !url.endsWith(".js");
    }

    public static boolean shouldKeepMethod(final int statusCode) {
        return statusCode == 307;
    }

    public static boolean shouldRewritePostToGet(final int statusCode) {
        return statusCode == 302 || statusCode == 303;
    }

    public static boolean shouldAuthenticate(final int statusCode) {
        return statusCode == 401 || statusCode == 407;
    }

    public static boolean isPost(@Nullable final String method) {
        return "POST".equalsIgnoreCase(method);
    }
}
