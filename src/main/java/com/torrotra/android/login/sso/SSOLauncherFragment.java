/*
 * Fragment that starts the SSO web login activity for the given credentials and passes its result
 * to SSOLauncherPresenter. On first creation it reads SimpleLoginData from its arguments and
 * launches the activity for a result. On RESULT_OK it shows the authenticating banner and forwards
 * the returned SSOData to the presenter. On RESULT_CANCELED it closes the hosting activity. Errors
 * appear as an alert dialog whose click also finishes the activity.
 */
package com.torrotra.android.login.sso;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import login.sso.SsoPresenterFactory;

import com.torrotra.android.R;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.login.base.BaseLoginFlowFragment;
import com.torrotra.android.login.model.SSOData;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.IntentUtils;
import com.torrotra.android.utils.ParcelUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.views.layout.LoginLoadingBannerView;

import org.apache.commons.lang.StringUtils;

/**
 * SSOLauncherFragment Class
 */
public class SSOLauncherFragment
        extends BaseLoginFlowFragment<SSOLauncherPresenter>
        implements ISSOLauncherView, AlertDialogFragment.OnClickListener {
    private static final String ERROR_DIALOG_TAG = "SSO_LAUNCHER_ERROR_DIALOG_TAG";
    private static final String ARG_LOGIN_CREDENTIALS = "ARG_LOGIN_CREDENTIALS";
    /**
     * Request code that onActivityResult matches to pick out the SSO activity's reply.
     */
    private static final int REQUEST_CODE_SSO = 0x22D;

    public static final int initialValue = 0;

    public LoginLoadingBannerView loadingBanner;

    /**
     * The credentials travel as a Serializable argument, which both createPresenterFactory and
     * onActivityCreated read back.
     */
    public static SSOLauncherFragment createInstance(SimpleLoginData credentials) {
        SSOLauncherFragment fragment = new SSOLauncherFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_LOGIN_CREDENTIALS, credentials);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void closeActivity() {
        finishActivity();
    }

    @Override
    public IPresenterFactory<SSOLauncherPresenter> createPresenterFactory() {
        SimpleLoginData credentials = (SimpleLoginData) getArguments().getSerializable(ARG_LOGIN_CREDENTIALS);
        return new SsoPresenterFactory(credentials);
    }

    @Override
    public void hideLoading() {
        loadingBanner.hide();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Launching only when there is no saved state keeps a recreated fragment from opening a
        // second SSO activity.
        if (null == savedInstanceState) {
            SimpleLoginData credentials = (SimpleLoginData) getArguments().getSerializable(ARG_LOGIN_CREDENTIALS);

            // With null credentials nothing is launched, and the fragment stays on its loading
            // view.
            if (null != credentials) {
                Intent intent = Router.createSsoLoginActivityIntent(getContext(), credentials.getSSOUrl());
                IntentUtils.startActivityForResultSafely(this, intent, REQUEST_CODE_SSO);
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK with any other request code, and result codes other than OK and CANCELED, are
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SSO:
                    loadingBanner.showAuthenticatingFollowing();
                    // The extra key matches the one SsoLoginActivity.completeSso uses to return
                    // the data.
                    SSOData ssoData = data.getParcelableExtra(SsoLoginActivity.EXTRA_SSO_RESULT_DATA);
                    getPresenter().onGotSSOResponse(ssoData);
                    break;
                default:
            }
        } else if (Activity.RESULT_CANCELED == resultCode) {
            finishActivity();
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, String tag, int which, @Nullable ParcelUtils.Persistent[] parcelableArgs) {
        // Only a click on this fragment's error dialog closes the activity, and clicks on other
        // tags are ignored.
        if (StringUtils.equals(tag, ERROR_DIALOG_TAG)) {
            finishActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_sso_launcher, container, false);

        // Assigned here so that hideLoading and onActivityResult can use it after the view is
        // created.
        loadingBanner = view.findViewById(R.id.loading_banner_view);

        // showLoading has an empty body, so this call does nothing.
        showLoading();
        return view;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showError(@StringRes int messageResId) {
        DialogUtil.showAlertDialog(this, ERROR_DIALOG_TAG, messageResId);
    }
}
