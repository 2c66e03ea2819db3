/*
 * Watches pages the WebView loads on its own, without proxying, and checks each URL for anti-CSRF
 * and cookie-based SSO data, finishing login when the data is complete. URLs seen when a page
 * starts and while its resources load are collected in loadedUrls. They are checked again when the
 * page finishes, and then the list is cleared. HTTP authentication challenges are answered with
 * the app's username/password dialog.
 */
package com.torrotra.android.login.sso;

import android.graphics.Bitmap;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.utils.webview.WebViewCookieManager;
import com.torrotra.android.views.UsernamePasswordFragmentListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import org.apache.commons.lang.StringUtils;

public class SsoLoginWebViewNonInterceptingClient extends BaseSsoLoginWebViewClient {

    /**
     * Filled by onPageStarted and onLoadResource, and replayed then emptied by onPageFinished;
     * entries may be null.
     */
    @NonNull
    public final List<String> loadedUrls = new ArrayList<>();

    public SsoLoginWebViewNonInterceptingClient(
            @NonNull SsoLoginView view, @NonNull String sessionAuthHost) {
        super(view, sessionAuthHost, new WebViewCookieManager());
    }

    /**
     * A null URL skips the extraction, but the completeness check still runs on the data gathered
     * earlier.
     */
    public final void checkSsoData(@Nullable String url) {
        if (url != null) {
            getKmAntiCsrf(url);
            populateSsoDataFromUrlCookies(url);
        }

        Timber.i("----- [SSO checked] {SKey: %d} {AntiCSRF: %d} {KM: %d} {KMAntiCSRF: %d}",
                StringUtils.length(ssoData.skey),
                StringUtils.length(ssoData.antiCsrf),
                StringUtils.length(ssoData.kmSession),
                StringUtils.length(ssoData.kmAntiCsrf));

        if (isSSODataNotEmpty()) {
            finishSSOLogin(true);
        }
    }

    @Override
    public void onLoadResource(
            @NonNull WebView view, @Nullable String url) {
        super.onLoadResource(view, url);

        checkSsoData(url);
        loadedUrls.add(url);
    }

    @Override
    public synchronized void onPageFinished(@NonNull WebView view, @Nullable String url) {
        super.onPageFinished(view, url);

        checkSsoData(url);
        // Each URL recorded since the page started is checked again now that the page is done,
        // then the list starts afresh for the next page.
        for (String loadedUrl : loadedUrls) {
            checkSsoData(loadedUrl);
        }
        loadedUrls.clear();
    }

    @Override
    public synchronized void onPageStarted(
            @NonNull WebView view, @Nullable String url, @Nullable Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        checkSsoData(url);
        loadedUrls.add(url);
    }

    /**
     * Drops the view to IDLE while the dialog is open and sets it back to LOADING once either
     * button has answered the handler; the host is used as the dialog title.
     */
    @Override
    public void onReceivedHttpAuthRequest(@NonNull WebView view,
                                          @NonNull HttpAuthHandler handler,
                                          @Nullable String host,
                                          @Nullable String realm) {
        getSsoLoginView().setViewState(SsoLoginViewState.IDLE);
        getSsoLoginView().showAuthDialog(new UsernamePasswordFragmentListener() {
            @Override
            public void onCancelClick() {
                handler.cancel();
                getSsoLoginView().setViewState(SsoLoginViewState.LOADING);
            }

            @Override
            public void onConfirmationClick(@NonNull String username,
                                            @NonNull String password) {
                handler.proceed(username, password);
                getSsoLoginView().setViewState(SsoLoginViewState.LOADING);
            }
        }, host);
    }
}
