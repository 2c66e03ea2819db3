package com.torrotra.android.views.presentationml;

import androidx.annotation.NonNull;

import com.torrotra.android.utils.webview.WebViewCookieManager;
import com.torrotra.android.views.presentationml.javascriptbridge.JavascriptClient;

/**
 * A class extending the BasePresentationMLWebViewClient that does NOT allow
 * for intercepting resource requests and therefore does NOT support AJAX
 * or form submissions in PresentationML content
 */
public class PresentationMLWebViewNonInterceptingClient extends BasePresentationMLWebViewClient {

  // ---------------------------------------------------------------------------------------------
  // Constructor-related methods
  // ---------------------------------------------------------------------------------------------

  /**
   * Constructor
   *
   * @param webView                     The web view
   * @param javascriptClient            The javascript client
   * @param presentationMLDisplayDetail The presentationML display detail
   */
  public PresentationMLWebViewNonInterceptingClient(@NonNull PresentationMLWebView webView,
                                                    @NonNull JavascriptClient javascriptClient,
                                                    @NonNull PresentationMLDisplayDetail
                                                      presentationMLDisplayDetail) {
    // No resource requests are intercepted, and each client gets its own new cookie manager.
    super(webView, javascriptClient, new WebViewCookieManager(), presentationMLDisplayDetail);
  }
}
