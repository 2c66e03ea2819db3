/*
 * Stores a userLocale cookie holding the current language for the given URL in the WebView cookie
 * store; a null URL does nothing.
 */
package com.torrotra.android.utils;

import android.webkit.CookieManager;

public class CookieUtils {
    public static void setupLocaleCookie(String url) {
        if (url == null) {
            return;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, String.format("userLocale={\"locale\":\"%s\"};", Utils.getCurrentLanguage()));
    }

}
