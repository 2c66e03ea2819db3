/*
 * Ties page-loading events to the forgot-password view. The loading indicator is shown when a page
 * starts and hidden when it finishes or when any of the three error callbacks fires, and each
 * finished page also asks the view to fill in the user's email. Every override calls the parent
 * client first, so the parent's behaviour runs before the view is updated.
 */
package com.torrotra.android.login.forgotpassword;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.torrotra.android.utils.webview.CustomWebViewClient;
import com.torrotra.android.utils.webview.WebViewCookieManager;

public abstract class BaseForgotPasswordWebViewClient extends CustomWebViewClient {

    @NonNull
    public final ForgotPasswordView forgotPasswordView;

    public BaseForgotPasswordWebViewClient(@NonNull ForgotPasswordView forgotPasswordView,
                                    @NonNull WebViewCookieManager webViewCookieManager) {
        super(webViewCookieManager);
        this.forgotPasswordView = forgotPasswordView;
    }

    @NonNull
    public final ForgotPasswordView getForgotPasswordView() {
        return forgotPasswordView;
    }

    @Override
    public void onPageFinished(@NonNull WebView view, @Nullable String urlString) {
        super.onPageFinished(view, urlString);

        forgotPasswordView.hideLoading();
        // Called after every finished page load, not just the first, so the email is filled in
        // again on each navigation.
        forgotPasswordView.setUserEmail();
    }

    @Override
    public void onPageStarted(@NonNull WebView view, @Nullable String urlString, Bitmap favicon) {
        super.onPageStarted(view, urlString, favicon);

        forgotPasswordView.showLoading();
    }

    @Override
    public void onReceivedError(@NonNull WebView view, int errorCode,
                                @Nullable String description, @Nullable String failingUrl) {
        // This is the older error callback with a code and description; the request-based overload
        // below needs API level M, so both are overridden to hide the loading indicator on older
        // and newer levels.
        super.onReceivedError(view, errorCode, description, failingUrl);

        forgotPasswordView.hideLoading();
    }

    @Override
    public void onReceivedHttpError(@NonNull WebView view,
                                    @NonNull WebResourceRequest request,
                                    @Nullable WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);

        forgotPasswordView.hideLoading();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(@NonNull WebView view, @NonNull WebResourceRequest request,
                                @Nullable WebResourceError error) {
        super.onReceivedError(view, request, error);

        forgotPasswordView.hideLoading();
    }
}
