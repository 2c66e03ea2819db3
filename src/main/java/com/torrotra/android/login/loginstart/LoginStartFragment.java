/*
 * Login start screen. It wires the sign-in, sign-up and logo-tap shortcut to listeners and owns a
 * loading modal and a loading banner. On first display it asks the presenter which start path to
 * take. When custom SSO is chosen, it starts an external login activity for a result and turns the
 * returned data into a presenter call. pendingFirstDisplay links onActivityCreated and
 * onPresenterAdded, so the first-display hook runs once per fresh creation.
 */
package com.torrotra.android.login.loginstart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.login.start.LogoTapListener;
import app.login.start.SignInClickListener;
import app.login.start.SignUpClickListener;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.login.base.BaseLoginFlowFragment;
import com.torrotra.android.login.model.SSOData;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.IntentUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.views.layout.CircularLoadingModal;
import com.torrotra.android.views.layout.LoginLoadingBannerView;

import java.io.Serializable;

import timber.log.Timber;

public class LoginStartFragment extends BaseLoginFlowFragment<LoginStartPresenter>
        implements ILoginStartView {
    public CircularLoadingModal loadingModal;
    public LoginLoadingBannerView loadingBanner;
    /**
     * This flag is true only from a fresh creation, with no saved state, until the presenter is
     * added.
     */
    public boolean pendingFirstDisplay;

    public static LoginStartFragment createInstance() {
        return new LoginStartFragment();
    }

    @Override
    public void setupLogoShortcut(View view) {
        View logo = view.findViewById(R.id.logo);
        ViewUtils.addTapListener(logo, new LogoTapListener(this), 2, 2);
    }

    @Override
    public IPresenterFactory<LoginStartPresenter> createPresenterFactory() {
        return LoginStartPresenter::new;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_start, container, false);

        view.findViewById(R.id.sign_in).setOnClickListener(new SignInClickListener(this));
        view.findViewById(R.id.sign_up).setOnClickListener(new SignUpClickListener(this));
        loadingBanner = view.findViewById(R.id.loading_banner_view);
        loadingModal = view.findViewById(R.id.loading);

        return view;
    }

    @Override
    public void onPresenterAdded() {
        super.onPresenterAdded();
        // The flag is cleared after use so that a later presenter attach does not run the
        // first-display logic again.
        if(pendingFirstDisplay) {
            getPresenter().onViewFirstDisplayed();
            pendingFirstDisplay = false;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A restored fragment has saved state, so it skips the first-display logic. For example,
        // after a configuration change SSO is not launched a second time.
        if (savedInstanceState == null) {
            pendingFirstDisplay = true;
        }
    }

    /**
     * Shows error dialog
     *
     * @param resId ID of the message string resource
     */
    public void showError(@StringRes int resId) {
        DialogUtil.showAlertDialog(this, "LOGIN_COMPLETION_ERROR_DIALOG_TAG", resId);
    }

    @Override
    public void launchCustomSSO() {
        Intent intent = Router.createSsoLoginActivityIntent(
                getContext(),
                BaseApp.getCoreComponentFactory().getAppPolicy().ssoServerUrl());
        // Request code 557 is matched in onActivityResult, which sends the result to
        // handleCustomSsoResult.
        IntentUtils.startActivityForResultSafely(this, intent, 557);
    }

    @Override
    public void showOnBoardingActivity() {
        // does nothing
    }

    @Override
    public void showLoading() {
        loadingModal.show();
    }

    @Override
    public void hideLoading() {
        loadingModal.hide();
        loadingBanner.hide();
    }

    /**
     * data must be non-null. SSO data found under the extra key goes to the presenter, and a null
     * value throws IllegalArgumentException. A ClassCastException while reading the extra is
     * logged and rethrown as IllegalArgumentException with its message appended.
     */
    public final void handleCustomSsoResult(Intent data) {
        try {
            SSOData ssoData = data.getParcelableExtra("extra.sso.data");

            if (ssoData != null) {
                getPresenter().onCustomSSOResult(ssoData);
            } else {
                throw new IllegalArgumentException("Custom Login Activity must return SSOData or SimpleLoginData object");
            }
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new IllegalArgumentException("Custom Login Activity must return SSOData or SimpleLoginData object"
                    .concat(" message: ").concat(e.getMessage()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, with no change to the UI.
        if (resultCode == Activity.RESULT_OK) {
            // Results for code 58 may carry either SimpleLoginData or SSOData under the same extra
            // key, and the instanceof test chooses the path.
            if (requestCode == 58) {
                // custom credentials
                Serializable extra = data.getSerializableExtra("extra.sso.data");

                if (extra instanceof SimpleLoginData) {
                    // return custom username and password
                    getPresenter().onCustomLoginResult((SimpleLoginData) extra);
                } else {
                    // return SSO data
                    handleCustomSsoResult(data);
                }
            } else if (requestCode == 557) {
                // The modal and banner are shown before the result is handled, so authentication
                // progress is visible while the presenter runs the flow. hideLoading later clears
                // both.
                loadingModal.show(false);
                loadingBanner.showAuthenticatingFollowing();
                handleCustomSsoResult(data);
            }
        }
    }
}
