/*
 * Shows the bundled licenses HTML asset in a WebView. Every link tapped inside the page is handed
 * to the URL manager instead of being loaded in the WebView.
 */
package com.torrotra.android.settings;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.base.SymphonyFrameworkInitializableActivity;

/**
 * Activity for launching the licenses file.
 */

public class LicensesActivity extends SymphonyFrameworkInitializableActivity {

  @Override
  public void onInitializedCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_licenses);
    WebView webView = findViewById(R.id.licenses_webview);
    webView.loadUrl("file:///android_asset/licenses.html");
    webView.setWebViewClient(new OverridingWebViewClient());
  }

  @Override
  public final boolean shouldAlwaysBlockScreenshots() {
    // Screenshots are allowed on this screen.
    return false;
  }

  public class OverridingWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      BaseApp.getCoreComponentFactory().getUrlManager().openWebUrl(LicensesActivity.this, url);
      // Returning true stops the WebView from loading the URL itself.
      return true;
    }
  }
}
