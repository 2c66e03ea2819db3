/*
 * Wraps Android's CookieManager, using the process-wide instance by default, and logs whether it
 * accepts cookies when constructed. Cookies are read as one string and split into a list. They are
 * written one at a time and then flushed.
 */
package com.torrotra.android.utils.webview;

import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class WebViewCookieManager {

    private static final String COOKIES_SEPARATOR = "; ";

    @NonNull
    public final CookieManager cookieManager;

    public WebViewCookieManager() {
        this(CookieManager.getInstance());
    }

    @VisibleForTesting
    public WebViewCookieManager(@NonNull final CookieManager cookieManager) {
        this.cookieManager = cookieManager;

        final boolean acceptingCookie = cookieManager.acceptCookie();
        Timber.tag("[WebView]").i("Accepting cookie: %s", acceptingCookie);
    }

    public void clearAllCookies() {
        // Removal is asynchronous and the callback ignores its result, so cookies may remain right
        // after this returns.
        cookieManager.removeAllCookies(removed -> { });
    }

    @NonNull
    public List<String> getAllCookies(@NonNull final String url) {
        final String cookie = getCookie(url);
        // "a=1; b=2" becomes ["a=1", "b=2"]; a null or empty string gives a new empty list.
        return StringUtils.isEmpty(cookie)
                ? new ArrayList<>()
                : Arrays.asList(cookie.split(COOKIES_SEPARATOR));
    }

    @NonNull
    public String getCookie(@NonNull final String url) {
        return cookieManager.getCookie(url);
    }

    public void setAllCookies(@NonNull final String url, @NonNull final List<String> cookies) {
        for (final String cookie : cookies) {
            cookieManager.setCookie(url, cookie);
        }
        // Flushes once, after all cookies are set, to push them to persistent storage.
        cookieManager.flush();
    }
}
