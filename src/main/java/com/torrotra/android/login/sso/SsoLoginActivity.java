/*
 * Activity hosting the SSO login WebView. It implements SsoLoginView so the WebView client can
 * drive its banner, dialogs and final result. onInitializedCreate enables JavaScript, picks the
 * intercepting or non-intercepting client by a core factory flag, and restores any saved state. On
 * the first resume of a fresh launch, onInitializedResume sets the web user agent, clears HTTP
 * auth credentials and cookies, sets a locale cookie and loads the SSO URL. completeSso returns
 * the SSOData with RESULT_OK, back returns RESULT_CANCELED, and screenshots are always blocked.
 */
package com.torrotra.android.login.sso;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import login.sso.LoadUrlRunnable;
import login.sso.ShowLogTapListener;
import login.sso.PostUrlRunnable;
import login.sso.ShowLogLongClickListener;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.eventbus.ConnectivityEvent;
import com.torrotra.android.login.model.SSOData;
import com.torrotra.android.utils.CookieUtils;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.NetworkUtils;
import com.torrotra.android.utils.ParcelUtils;
import com.torrotra.android.utils.UrlUtils;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.utils.webview.PostInterceptJavascriptInterface;
import com.torrotra.android.views.StatusBanner;
import com.torrotra.android.views.UsernamePasswordFragment;
import com.torrotra.android.views.UsernamePasswordFragmentListener;
import com.torrotra.android.views.layout.ConnectionErrorDialog;
import com.torrotra.android.views.layout.LoginLoadingBannerView;

import java.io.IOException;
import java.nio.charset.Charset;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sso login activity class
 */
public class SsoLoginActivity
    extends BaseActivity<SsoLoginPresenter>
    implements SsoLoginView, AlertDialogFragment.OnClickListener {
    /**
     * Bundle key for the WebView user agent, saved so a recreated WebView keeps the same agent
     * string.
     */
    public static final String STATE_USER_AGENT_KEY = "ARG_USER_AGENT";

    public static final String EXTRA_SSO_RESULT_DATA = "extra.sso.data";
    private static final String ARG_SSO_URL = "ARG_SSO_URL";

    /**
     * Once this reaches AUTHENTICATING, setViewState ignores every later change.
     */
    public SsoLoginViewState viewState = SsoLoginViewState.IDLE;
    public WebView mWebView;

    public BaseSsoLoginWebViewClient mSsoLoginWebViewClient;
    public LoginLoadingBannerView mLoginLoadingBannerView;

    public String ssoUrl;
    /**
     * True only on a fresh creation, and consumed by the first resume.
     */
    public boolean resetUserAgent;

    public static Intent createIntent(@NonNull Context context, @NonNull String ssoUrl) {
        Intent intent = new Intent(context, SsoLoginActivity.class);
        intent.putExtra(ARG_SSO_URL, ssoUrl);
        return intent;
    }

    @Override
    public void completeSso(SSOData ssoData) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SSO_RESULT_DATA, ssoData);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    @Nullable
    public IPresenterFactory<SsoLoginPresenter> createPresenterFactory() {
        return SsoLoginPresenter::new;
    }

    @Override
    public void dismissAuthDialog() {
        // Skips fragment work on a finishing or destroyed activity. commitAllowingStateLoss lets
        // the removal go through even after state has been saved.
        if (!isFinishing() && !isDestroyed()) {
            // The tag matches the one showAuthDialog adds the dialog under.
            Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag("authentication_dialog");

            if (null != dialogFragment) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .remove(dialogFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void loadData(@NonNull String data) {
        // Used by finishSSOLogin to blank the page with an empty HTML document.
        mWebView.loadData(data, "text/html", "UTF-8");
    }

    @Override
    public void loadUrl(@NonNull String url) {
        // Posting to the WebView's queue runs the load on the UI thread after the messages already
        // pending.
        mWebView.post(new LoadUrlRunnable(this, url));
    }

    @Override
    public void onBackPressed() {
        // Setting CANCELED before super finishes the activity makes the launcher fragment close
        // its own activity too.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectivityEvent(ConnectivityEvent event) {
        // Only toggles the connection error dialog and does not reload the page.
        if (NetworkUtils.isOnline(this)) {
            ConnectionErrorDialog.hide();
        } else {
            ConnectionErrorDialog.show(this);
        }
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled on every destroy. Cookies are cleared only when the
        // activity is really finishing, not on recreation.
        if (null != mSsoLoginWebViewClient) {
            mSsoLoginWebViewClient.cancelPendingRequests();
        }

        if (isFinishing() && null != mWebView) {
            mSsoLoginWebViewClient.clearAllCookies();
        }
        super.onDestroy();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onInitializedCreate(Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);
        setContentView(R.layout.activity_sso_login);
        // The close-button toolbar is used only when the app policy has no SSO server URL.
        if (StringUtils.isNotBlank(BaseApp.getCoreComponentFactory().getAppPolicy().ssoServerUrl())) {
            setupToolbar(getString(R.string.str_act_sso_sign_in));
        } else {
            setupToolbarWithClose(getString(R.string.str_act_sso_sign_in));
        }

        mLoginLoadingBannerView = (LoginLoadingBannerView) findViewById(R.id.sso_login_loading_banner_view);
        // viewState starts as IDLE, so this change is applied and the loading banner shows before
        // the page starts.
        setViewState(SsoLoginViewState.LOADING);

        mWebView = (WebView) findViewById(R.id.sso_login_web_view);
        WebSettings webSettings = mWebView.getSettings();

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Allow js and interception
        webSettings.setJavaScriptEnabled(true);

        ssoUrl = getIntent().getStringExtra(ARG_SSO_URL);
        Timber.i("Setting ssoUrl to %s ", ssoUrl);

        // A flag from the core component factory chooses which client subclass handles the page
        // loads.
        if (BaseApp.getCoreComponentFactory().useHttpClientForWebView()) {
            mSsoLoginWebViewClient = new SsoLoginWebViewInterceptingClient(this, this, ssoUrl);
        } else {
            mSsoLoginWebViewClient = new SsoLoginWebViewNonInterceptingClient(this, ssoUrl);
        }
        // The same client is reachable from page JavaScript under the name "interception".
        PostInterceptJavascriptInterface postSSOResultJavaScriptInterface = new PostInterceptJavascriptInterface(mSsoLoginWebViewClient);

        mWebView.setWebViewClient(mSsoLoginWebViewClient);
        mWebView.addJavascriptInterface(postSSOResultJavaScriptInterface, "interception");

        // On recreation, the client's ssoData, the WebView state and the saved user agent are
        // restored. resetUserAgent stays false, so resume does not reload the SSO URL.
        if (savedInstanceState != null) {
            resetUserAgent = false;

            mSsoLoginWebViewClient.restoreInstanceState(savedInstanceState);
            mWebView.restoreState(savedInstanceState);
            mWebView.getSettings().setUserAgentString(savedInstanceState.getString(STATE_USER_AGENT_KEY));
        } else {
            resetUserAgent = true;
        }

        findViewById(R.id.toolbar_actionbar).setOnLongClickListener(new ShowLogLongClickListener(this));
        ViewUtils.addTapListener(findViewById(R.id.toolbar_actionbar), new ShowLogTapListener(this), 1, 5);
    }

    @Override
    public void onInitializedResume() {
        super.onInitializedResume();
        mWebView.onResume();

        if (resetUserAgent) {
            // Cleared first, so later resumes skip this one-time setup.
            resetUserAgent = false;
            final WebSettings webSettings = mWebView.getSettings();
            Timber.d("Web view old user agent: %s", webSettings.getUserAgentString());
            webSettings.setUserAgentString(NetworkUtils.getWebUserAgent(this));
            Timber.d("Web view new user agent: %s", webSettings.getUserAgentString());
            WebViewDatabase wvd = WebViewDatabase.getInstance(this);
            // Stored HTTP auth credentials and cookies are cleared before the load, so the SSO
            // page starts without earlier ones.
            wvd.clearHttpAuthUsernamePassword();

            mSsoLoginWebViewClient.clearAllCookies();

            // Set after the cookie clear, which would otherwise wipe it.
            CookieUtils.setupLocaleCookie(UrlUtils.getDomainName(ssoUrl));

            mWebView.loadUrl(ssoUrl);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same three things, under the keys onInitializedCreate reads back: the client's
        // ssoData, the WebView state and the user agent.
        mSsoLoginWebViewClient.saveInstanceState(outState);

        mWebView.saveState(outState);
        final WebSettings webSettings = mWebView.getSettings();
        outState.putString(STATE_USER_AGENT_KEY, webSettings.getUserAgentString());
    }

    @Override
    public void onClick(DialogInterface dialog, String fragmentTag, int which, @Nullable ParcelUtils.Persistent[] args) {

    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        // Always true, so screen captures are blocked for this whole activity.
        return true;
    }

    @NonNull
    @Override
    public byte[] performJavaScriptInjection(@NonNull byte[] buffer) throws IOException {
        // Runs the response bytes through the interceptor injector and re-encodes the result with
        // the platform default charset.
        return PostInterceptJavascriptInterface.injectJavaScriptInterceptor(getApplicationContext(), buffer)
                .getBytes(Charset.defaultCharset().displayName());
    }

    @Override
    public void postUrl(@NonNull String url, @NonNull byte[] postData) {
        // Queued on the WebView like loadUrl, so the POST runs on the UI thread.
        mWebView.post(new PostUrlRunnable(this, url, postData));
    }

    /**
     * Same-state updates are skipped, and AUTHENTICATING is sticky. For example, IDLE to LOADING
     * shows the loading banner, but AUTHENTICATING to IDLE is ignored and the authenticating
     * banner stays. Any state other than AUTHENTICATING or LOADING hides the banner.
     */
    @Override
    public void setViewState(@NonNull SsoLoginViewState newViewState) {
        // ignore changes while authenticating from web view
        if (SsoLoginViewState.AUTHENTICATING != viewState && viewState != newViewState) {
            Timber.d("Web view change ssoLoginViewState from %s to %s", viewState, newViewState);
            switch (newViewState) {
                case AUTHENTICATING:
                    mLoginLoadingBannerView.showAuthenticating();
                    break;
                case LOADING:
                    mLoginLoadingBannerView.showLoading();
                    break;
                default:
                    mLoginLoadingBannerView.hide();
                    break;
            }
            viewState = newViewState;
        }
    }

    @Override
    @Nullable
    public StatusBanner getStatusBanner() {
        // This screen has no status banner.
        return null;
    }

    @Override
    public void showAuthDialog(@NonNull UsernamePasswordFragmentListener listener, @NonNull String title) {
        // If the activity is going away, no dialog is added and the listener gets onCancelClick
        // instead.
        if (!isFinishing() && !isDestroyed()) {
            UsernamePasswordFragment usernamePasswordFragment = new UsernamePasswordFragment(listener, title);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(usernamePasswordFragment, "authentication_dialog");
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            listener.onCancelClick();
        }
    }

    @Override
    public void showErrorDialog(int errorCode, String message) {
        String titleString = getString(R.string.str_act_sso_error_title);
        String messageString = getString(R.string.str_act_sso_network_error_msg, String.valueOf(errorCode));

        // A host lookup failure gets the domain message in place of the generic message with the
        // error code.
        if (WebViewClient.ERROR_HOST_LOOKUP == errorCode) {
            messageString = getString(R.string.str_act_sso_domain_error_msg);
        }

        // When the view is not visible, no dialog is shown and the error only appears in the
        // earlier log.
        if (isViewVisible()) {
            DialogUtil.showAlertDialog(this, "dialog.domain", titleString, messageString);
        }
    }
}
