/*
 * Pulls the mime type and cache lifetime out of a response's headers. Both public methods go
 * through getHeader, which matches the name case-insensitively and uses only the first value.
 */
package com.torrotra.android.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.network.http.Response;

import java.util.List;
import java.util.Map;

/**
 * Reads HTTP headers of a {@link Response}.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    /**
     * The mime type of the Content-Type header without parameters, or null.
     */
    @Nullable
    public static String getContentType(@NonNull Response response) {
        String value = getHeader(response.getHeaders(), "Content-Type");
        if (value == null) {
            return null;
        }
        int semicolon = value.indexOf(';');
        // Example: "text/html; charset=utf-8" is cut at the semicolon and trimmed to "text/html".
        return (semicolon >= 0 ? value.substring(0, semicolon) : value).trim();
    }

    /**
     * The max-age of the Cache-Control header in seconds, or 0 when absent.
     */
    public static long getMaxAge(@NonNull Response response) {
        String value = getHeader(response.getHeaders(), "Cache-Control");
        if (value != null) {
            // Each comma-separated directive is checked in turn, so "no-cache, max-age=60" yields
            // 60; only the first max-age directive counts.
            for (String directive : value.split(",")) {
                String d = directive.trim();
                if (d.startsWith("max-age=")) {
                    try {
                        return Long.parseLong(d.substring("max-age=".length()).trim());
                    } catch (NumberFormatException ignored) {
                        // A malformed value such as "max-age=abc" gives 0, the same as an absent
                        // header.
                        return 0;
                    }
                }
            }
        }
        return 0;
    }

    @Nullable
    private static String getHeader(@NonNull Map<String, List<String>> headers, @NonNull String name) {
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            // equalsIgnoreCase on the fixed name tolerates a null key, which header maps can hold;
            // entries with a null or empty value list are skipped.
            if (name.equalsIgnoreCase(header.getKey()) && header.getValue() != null && !header.getValue().isEmpty()) {
                return header.getValue().get(0);
            }
        }
        return null;
    }
}
