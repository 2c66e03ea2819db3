/*
 * Debug screen that loads the server's endpoint prefix in a web view. On creation it inflates its
 * layout, sets up a toolbar with a back button, turns on JavaScript, and attaches a
 * CustomWebViewClient with a new WebViewCookieManager. It then loads the endpoint, if one is set.
 */
package com.torrotra.android.views;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.utils.webview.CustomWebViewClient;
import com.torrotra.android.utils.webview.WebViewCookieManager;

/**
 * Debug screen that tests the HTTP connection to the pod: loads the pod's endpoint in a web view
 * whose client logs each page event.
 */
public class InternalWebViewActivity extends BaseActivity {

    public WebView webView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);
        setContentView(R.layout.activity_internal_webview);
        setupToolbarWithBack(getString(R.string.str_act_internal_webview_title));

        // The public webView field is assigned only here, so it stays null until
        // onInitializedCreate has run.
        webView = findViewById(R.id.internal_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Each creation gets its own cookie manager instance, including re-creation after a
        // configuration change.
        webView.setWebViewClient(new CustomWebViewClient(new WebViewCookieManager()));
        String endpoint = DataServer.instance().getEndpointPrefix();
        // With no endpoint prefix nothing is loaded and the web view stays blank.
        if (endpoint != null) {
            webView.loadUrl(endpoint);
        }
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        // Final, so subclasses cannot turn screenshot blocking back on for this screen.
        return false;
    }
}
