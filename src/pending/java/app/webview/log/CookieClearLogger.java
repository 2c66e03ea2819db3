package app.webview.log;

import android.webkit.ValueCallback;

import n.a.d_2;

public final class CookieClearLogger implements ValueCallback {
    public static final CookieClearLogger INSTANCE = new CookieClearLogger();

    @Override
    public void onReceiveValue(Object value) {
        // The result value goes into the message as is, with no check on what it says.
        d_2.b("[WebView]").i("Clear all cookies: %s ", value);
    }
}
