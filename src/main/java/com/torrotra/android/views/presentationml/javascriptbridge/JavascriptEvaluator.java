package com.torrotra.android.views.presentationml.javascriptbridge;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Used to execute any JavaScript code in a safe way on a web view.
 *
 */
public class JavascriptEvaluator {

    @NonNull
    public final WebView webView;

    public JavascriptEvaluator(@NonNull final WebView webView) {
        this.webView = webView;
    }

    /**
     * Execute JavaScript in a webview without a result callback
     */
    public void evaluateJavascript(@NonNull final String script) {
        evaluateJavascript(script, null);
    }

    /**
     * Asynchronously execute JavaScript in a webview
     */
    public void evaluateJavascript(@NonNull final String script, @Nullable final ValueCallback<String> resultCallback) {
        // WebView methods must run on the UI thread, and bridge calls arrive on a background
        // thread, so every script is posted. Scripts run in the order posted.
        final Runnable task = () -> webView.evaluateJavascript(script, resultCallback);
        webView.post(task);
    }
}
