/*
 * Shows the server's forgot-password page in a web view with JavaScript enabled. The constructor
 * reads the host URL, and creation installs a web view client chosen by a core component flag
 * together with a JavaScript interface named "interception". Every resume resets the user agent
 * and the locale cookie before loading the page. When a page finishes, the client calls back into
 * setUserEmail, which fills the recover-email field with the email from the launching intent.
 * Saved state covers the client, the web view and the user agent, and the client's cookies are
 * cleared once the activity is finishing.
 */
package com.torrotra.android.login.forgotpassword;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.login.forgotpassword.LoadUrlRunnable;
import app.login.forgotpassword.PostUrlRunnable;
import app.login.forgotpassword.UrlResultCallback;
import app.login.forgotpassword.WebViewLongClickListener;
import app.login.forgotpassword.WebViewTapListener;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.eventbus.ConnectivityEvent;
import com.torrotra.android.utils.CookieUtils;
import com.torrotra.android.utils.NetworkUtils;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.utils.webview.PostInterceptJavascriptInterface;
import com.torrotra.android.views.layout.ConnectionErrorDialog;

import java.io.IOException;
import java.nio.charset.Charset;

import timber.log.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ForgotPasswordWebViewActivity extends BaseActivity<ForgotPasswordPresenter> implements ForgotPasswordView {

    private static final String ARG_USER_EMAIL = "ARG_USER_EMAIL";
    /**
     * Bundle key for the user agent string kept in saved state.
     */
    private static final String ARG_USER_AGENT = "ARG_USER_AGENT";

    public WebView webView;
    public BaseForgotPasswordWebViewClient forgotPasswordWebViewClient;
    public ProgressBar progressBar;

    @NonNull
    public final String hostUrl;

    @NonNull
    public static Intent getIntent(@NonNull Context context, @Nullable final String userEmail) {
        Intent intent = new Intent(context, ForgotPasswordWebViewActivity.class);
        intent.putExtra(ARG_USER_EMAIL, userEmail);
        return intent;
    }

    public ForgotPasswordWebViewActivity() {
        super();
        // Read once at construction, so it stays fixed for the activity's lifetime and serves both
        // the page URL and the locale cookie.
        hostUrl = DataServer.instance().getRemoteDataManager().getHostUrlString();
    }

    @Nullable
    @Override
    public IPresenterFactory<ForgotPasswordPresenter> createPresenterFactory() {
        return ForgotPasswordPresenter::new;
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        // Final and always true, so subclasses cannot allow screenshots of this screen.
        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password_webview);
        setupToolbarWithClose(getString(R.string.str_act_forgot_password_title));

        webView = findViewById(R.id.forgot_password_webview);
        progressBar = findViewById(R.id.loading_progress_bar);

        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);

        // The intercepting client also receives this activity as its view and the host URL, while
        // the non-intercepting one gets only the view.
        if (BaseApp.getCoreComponentFactory().useHttpClientForWebView()) {
            forgotPasswordWebViewClient = new ForgotPasswordWebViewInterceptingClient(this, this, hostUrl);
        } else {
            forgotPasswordWebViewClient = new ForgotPasswordWebViewNonInterceptingClient(this);
        }
        // The interface is built around the same client that is installed on the web view below.
        PostInterceptJavascriptInterface postInterceptJavascriptInterface
            = new PostInterceptJavascriptInterface(forgotPasswordWebViewClient);

        webView.setWebViewClient(forgotPasswordWebViewClient);
        webView.addJavascriptInterface(postInterceptJavascriptInterface, "interception");

        // On recreation the client state is restored before the web view state, and the saved user
        // agent is applied, although onInitializedResume sets the user agent again.
        if (savedInstanceState != null) {
            forgotPasswordWebViewClient.restoreInstanceState(savedInstanceState);
            webView.restoreState(savedInstanceState);
            webView.getSettings().setUserAgentString(savedInstanceState.getString(ARG_USER_AGENT));
        }

        findViewById(R.id.toolbar_actionbar).setOnLongClickListener(new WebViewLongClickListener(this));
        ViewUtils.addTapListener(findViewById(R.id.toolbar_actionbar),
            new WebViewTapListener(this),
            1,
            5);
    }

    @Override
    public void onInitializedResume() {
        super.onInitializedResume();
        webView.onResume();

        WebSettings webSettings = webView.getSettings();
        Timber.d("Web view old user agent: %s", webSettings.getUserAgentString());
        // The user agent is replaced on every resume, so the value from NetworkUtils overrides any
        // restored one.
        webSettings.setUserAgentString(NetworkUtils.getWebUserAgent(this));
        Timber.d("Web view new user agent: %s", webSettings.getUserAgentString());

        CookieUtils.setupLocaleCookie(hostUrl);
        webView.loadUrl(hostUrl + "#mobile/forgot-password");
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        forgotPasswordWebViewClient.saveInstanceState(outState);
        webView.saveState(outState);
        outState.putString(ARG_USER_AGENT, webView.getSettings().getUserAgentString());
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled on every destroy, configuration changes included, while
        // cookies are cleared only when the activity is finishing.
        if (forgotPasswordWebViewClient != null) {
            forgotPasswordWebViewClient.cancelPendingRequests();
        }

        if (isFinishing() && webView != null) {
            forgotPasswordWebViewClient.clearAllCookies();
        }

        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectivityEvent(@NonNull ConnectivityEvent connectivityEvent) {
        // On each connectivity event, delivered on the main thread, the connection error dialog is
        // shown or hidden to match the current network state.
        if (NetworkUtils.isOnline(this)) {
            ConnectionErrorDialog.hide();
        } else {
            ConnectionErrorDialog.show(this);
        }
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setUserEmail() {
        // With no extras, or with no stored email, the value is "", so the script sets the field
        // to an empty string rather than leaving it untouched.
        String userEmail = getIntent().getExtras() != null ? getIntent().getExtras().getString(ARG_USER_EMAIL, "") : "";
        StringBuilder userEmailStringBuilder = new StringBuilder();
        userEmailStringBuilder.append("javascript: {");
        userEmailStringBuilder.append("document.getElementsByName(\"recover-email\")[0].value =");
        // Quote and escape the email so it is inserted as a plain JavaScript string literal
        userEmailStringBuilder.append(JSONObject.quote(userEmail));
        userEmailStringBuilder.append(";");
        userEmailStringBuilder.append("};");
        webView.evaluateJavascript(userEmailStringBuilder.toString(), UrlResultCallback.INSTANCE);
    }

    @Override
    public void loadData(@NonNull String data) {
        webView.loadData(data, "text/html", "UTF-8");
    }

    @Override
    public void postUrl(@NonNull String urlString, @NonNull byte[] postData) {
        // The load is posted to the web view instead of run directly, so it happens later on the
        // view's UI thread, whichever thread calls this method.
        webView.post(new PostUrlRunnable(this, urlString, postData));
    }

    @Override
    public void loadUrl(@NonNull String urlString) {
        webView.post(new LoadUrlRunnable(this, urlString));
    }

    @NonNull
    @Override
    public byte[] performJavaScriptInjection(@NonNull byte[] data) throws IOException {
        // The interceptor script is built from the application context and the page bytes, and the
        // resulting string is encoded using the default charset's name.
        return PostInterceptJavascriptInterface
            .injectJavaScriptInterceptor(getApplicationContext(), data)
            .getBytes(Charset.defaultCharset().displayName());
    }
}
