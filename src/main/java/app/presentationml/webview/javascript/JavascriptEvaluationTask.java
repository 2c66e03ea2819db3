/*
 * Packages a script and its result callback as a Runnable that, when run, evaluates the script in
 * the evaluator's WebView.
 */
package app.presentationml.webview.javascript;

import android.webkit.ValueCallback;

import com.torrotra.android.views.presentationml.javascriptbridge.JavascriptEvaluator;

/**
 * Defines the task to be evaluated from a script.
 */
public final class JavascriptEvaluationTask implements Runnable {

    public final JavascriptEvaluator evaluator;
    public final String script;
    public final ValueCallback callback;

    @Override
    public final void run() {
        // Android requires WebView calls on the thread that owns the WebView, so run must execute
        // there. The callback receives the script's result.
        this.evaluator.webView.evaluateJavascript(this.script, this.callback);
    }

    public JavascriptEvaluationTask(JavascriptEvaluator evaluator, String script, ValueCallback callback) {
        super();
        this.evaluator = evaluator;
        this.script = script;
        this.callback = callback;
    }
}
