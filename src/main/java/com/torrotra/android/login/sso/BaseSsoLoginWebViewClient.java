/*
 * Base WebView client for the SSO login page that gathers session tokens into an SSOData and
 * reports progress to an SsoLoginView. Page events map to view states: LOADING or AUTHENTICATING
 * when a page starts, and IDLE when it finishes or fails. populateSsoDataFromUrlCookies and
 * getKmAntiCsrf fill ssoData, isSSODataNotEmpty tells when all four tokens are present, and
 * finishSSOLogin hands the data to the view once. ssoData outlives activity recreation through
 * saveInstanceState and restoreInstanceState under a single Bundle key. Load errors are logged,
 * probed with a ConnectionLogger on an IO thread, and shown as a dialog except for a few ignored
 * cases.
 */
package com.torrotra.android.login.sso;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import login.sso.ConnectionLogger;

import com.torrotra.android.login.model.SSOData;
import com.torrotra.android.utils.PodUtils;
import com.torrotra.android.utils.webview.CustomWebViewClient;
import com.torrotra.android.utils.webview.WebViewCookieManager;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

import rx.schedulers.Schedulers;
import rx.Observable;

import timber.log.Timber;

import org.apache.commons.lang.StringUtils;

/**
 * BaseSsoLoginWebViewClient Class
 */
public abstract class BaseSsoLoginWebViewClient extends CustomWebViewClient {

    private static final String STATE_SSO_DATA_KEY = "STATE_SSO_DATA_KEY";
    @NonNull
    public final SsoLoginView view;
    @NonNull
    public final String podUrl;
    /**
     * Filled piecemeal from cookies and the redirect query string, and replaced as a whole when
     * state is restored.
     */
    public SSOData ssoData;
    /**
     * Guards finishSSOLogin so the result reaches the view at most once per client instance.
     */
    public boolean ssoFinished;

    public BaseSsoLoginWebViewClient(@NonNull SsoLoginView view, @NonNull String podUrl, @NonNull WebViewCookieManager cookieManager) {
        super(cookieManager);
        this.view = view;
        this.podUrl = podUrl;

        this.ssoData = new SSOData();
    }

    /**
     * The host is taken from podUrl just before handing over, overwriting any earlier value. With
     * removeWebPage the banner goes IDLE and the page is blanked, and the flag is set only after
     * all of this has run.
     */
    public final void finishSSOLogin(boolean removeWebPage) {
        if (!ssoFinished) {
            Timber.i("*********** SSO Checked PASS *************");
            ssoData.host = PodUtils.getPodFromString(podUrl);

            view.completeSso(ssoData);
            if (removeWebPage) {
                view.setViewState(SsoLoginViewState.IDLE);
                // Loading an empty document clears the visible login page from the WebView.
                view.loadData("<html><body></body></html>");
            }

            ssoFinished = true;
        }
    }

    public final void getKmAntiCsrf(@NonNull String location) {
        Uri uri = Uri.parse(location);
        if (uri.isHierarchical()) {
            String kmAntiCsrfQueryParam = uri.getQueryParameter("x-km-csrf-token");
            if (StringUtils.isNotEmpty(kmAntiCsrfQueryParam)) {
                ssoData.kmAntiCsrf = kmAntiCsrfQueryParam;
            }
        }
    }

    @NonNull
    public final SsoLoginView getSsoLoginView() {
        return view;
    }

    /**
     * Any single token is enough to count as authenticating, which onPageStarted uses to choose
     * the banner.
     */
    public final boolean isAuthenticating() {
        return StringUtils.isNotEmpty(ssoData.skey)
                || StringUtils.isNotEmpty(ssoData.antiCsrf)
                || StringUtils.isNotEmpty(ssoData.kmSession)
                || StringUtils.isNotEmpty(ssoData.kmAntiCsrf);
    }

    /**
     * Unlike isAuthenticating, this needs all four tokens to be non-empty.
     */
    public final boolean isSSODataNotEmpty() {
        return StringUtils.isNotEmpty(ssoData.skey)
                && StringUtils.isNotEmpty(ssoData.kmSession)
                && StringUtils.isNotEmpty(ssoData.antiCsrf)
                && StringUtils.isNotEmpty(ssoData.kmAntiCsrf);
    }

    @Override
    public void onPageFinished(@NonNull WebView view, @Nullable String url) {
        super.onPageFinished(view, url);
        this.view.setViewState(SsoLoginViewState.IDLE);
    }

    @Override
    public void onPageStarted(@NonNull WebView view, @Nullable String url, @Nullable Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.view.setViewState(isAuthenticating() ? SsoLoginViewState.AUTHENTICATING : SsoLoginViewState.LOADING);
    }

    @Override
    public void onReceivedError(@NonNull WebView view, int errorCode, @Nullable String description, @Nullable String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        this.view.setViewState(SsoLoginViewState.IDLE);
    }

    @Override
    public void onReceivedHttpError(@NonNull WebView view, @NonNull WebResourceRequest request, @Nullable WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        this.view.setViewState(SsoLoginViewState.IDLE);
    }

    /**
     * Each cookie is split on its first '=' only, so values that contain '=' stay whole, and names
     * match case-insensitively. skey and kmsession keep the full "name=value" text, while
     * anti-csrf-cookie keeps only the value. For "skey=a=b", skey is stored as "skey=a=b". A later
     * cookie with the same name overwrites an earlier one.
     */
    public final void populateSsoDataFromUrlCookies(@NonNull String url) {
        List<String> cookiesForUrl = getAllCookies(url);
        for (String cookie : cookiesForUrl) {
            String[] parts = cookie.split("=", 2);
            if (parts[0].equalsIgnoreCase("skey")) {
                ssoData.skey = cookie;
            } else if (parts[0].equalsIgnoreCase("anti-csrf-cookie")) {
                ssoData.antiCsrf = parts[1];
            } else if (parts[0].equalsIgnoreCase("kmsession")) {
                ssoData.kmSession = cookie;
                Timber.i("kmession found %s", url);
            }
        }
    }

    @Override
    public void restoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        // Replaces the empty SSOData that the constructor created with the one saved before
        // recreation.
        ssoData = savedInstanceState.getParcelable(STATE_SSO_DATA_KEY);
    }

    @Override
    public void saveInstanceState(@NonNull Bundle outState) {
        super.saveInstanceState(outState);
        outState.putParcelable(STATE_SSO_DATA_KEY, ssoData);
    }

    /**
     * Logs each server certificate. If the peer is unverified and there are no certificates to
     * read, the exception is logged rather than thrown.
     */
    public static void logHttpsConnection(@NonNull HttpsURLConnection connection) {
        try {
            Certificate certs[] = connection.getServerCertificates();
            for (int i=0, count = certs.length; i < count; ++i) Timber.i("logHttpsConnection : %s", certs[i].toString());
        } catch (SSLPeerUnverifiedException e) {
            Timber.i(e, "SSLPeerUnverifiedException");
        }
    }

    /**
     * Overload used on API 23 and later. A null error skips the dialog and only resets the banner
     * to IDLE.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(@NonNull WebView view, @NonNull WebResourceRequest request, @Nullable WebResourceError error) {
        super.onReceivedError(view, request, error);
        String method = request.getMethod();
        String url = request.getUrl().toString();
        if (error != null) {
            handleLoadError(error.getErrorCode(), error.getDescription(), method, url);
        } else {
            Timber.w("Received error was null while loading %s %s", method, url);
            this.view.setViewState(SsoLoginViewState.IDLE);
        }
    }

    public static final int initialValue = 0;

    public final void handleLoadError(int errorCode, @Nullable CharSequence description, @Nullable String method, @Nullable String url) {
        method = TextUtils.isEmpty(method) ? "UNKNOWN" : method;
        String utilString = TextUtils.isEmpty(description) ? "no description" : description.toString();
        Timber.w("Error while loading %s %s (code: %d description: %s)", method, url, errorCode, utilString);

        if (StringUtils.isNotEmpty(url)) {
            // subscribeOn moves the ConnectionLogger work onto an IO thread. It is subscribed with
            // no handlers, so its outcome is not reported back here.
            Observable.create(new ConnectionLogger(url)).subscribeOn(Schedulers.io()).subscribe();
        }

        if ((StringUtils.isNotEmpty(url) && url.toLowerCase().contains("www.google.com"))
                || utilString.equals("net::ERR_CACHE_MISS")) {
            return;
        }

        this.view.setViewState(SsoLoginViewState.IDLE);
        this.view.showErrorDialog(errorCode, utilString);
    }
}
