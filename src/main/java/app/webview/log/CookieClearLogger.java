/*
 * Logs, at info level under the WebView tag, the value delivered once clearing all cookies
 * completes; one stateless shared instance is used.
 */
package app.webview.log;

import android.webkit.ValueCallback;

import timber.log.Timber;

public final class CookieClearLogger implements ValueCallback {
    public static final CookieClearLogger INSTANCE = new CookieClearLogger();

    @Override
    public void onReceiveValue(Object value) {
        Timber.tag("[WebView]").i("Clear all cookies: %s ", value);
    }
}
