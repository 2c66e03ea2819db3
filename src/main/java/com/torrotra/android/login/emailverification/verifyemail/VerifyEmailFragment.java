/*
 * Starts email verification from a link. createInstance pulls the token and pod out of the URI
 * into the fragment arguments, and createPresenterFactory hands them to the presenter. The
 * presenter answers either by launching the next login step, after which the hosting activity
 * finishes, or by sending the user to the login start. The loading and error callbacks do nothing
 * here.
 */
package com.torrotra.android.login.emailverification.verifyemail;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.login.verifyemail.VerifyEmailPresenterFactory;

import com.torrotra.android.R;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.login.base.BaseLoginFlowFragment;
import com.torrotra.android.login.model.LoginFlowView;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.Router;

import timber.log.Timber;

public class VerifyEmailFragment extends BaseLoginFlowFragment<VerifyEmailPresenter> implements IVerifyEmailView {

    private static final String ARG_TOKEN = "token";
    private static final String ARG_POD_NAME = "pod";

    public static VerifyEmailFragment createInstance(Uri uri) {
        VerifyEmailFragment fragment = new VerifyEmailFragment();
        Bundle args = new Bundle();

        // A null URI leaves the argument bundle empty, so the presenter receives a null token and
        // a null pod.
        if (uri != null) {
            String token = uri.getQueryParameter("evt");
            args.putString(ARG_TOKEN, token);

            String pod = uri.getQueryParameter("pod");
            Timber.d("email verification pod : " + pod);

            // Only the part before the first dot is kept, so a pod of "ab.cd" is stored as "ab". A
            // value with no dot is stored whole, and an empty or missing pod is not stored at all.
            if (pod != null && !pod.isEmpty()) {
                int dotIndex = pod.indexOf('.');
                if (dotIndex >= 0) {
                    pod = pod.substring(0, dotIndex);
                }
                args.putString(ARG_POD_NAME, pod);
            }
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public IPresenterFactory<VerifyEmailPresenter> createPresenterFactory() {
        Bundle args = getArguments();
        return new VerifyEmailPresenterFactory(args.getString(ARG_TOKEN),
                                               args.getString(ARG_POD_NAME));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_verify_email, container, false);
    }

    @Override
    public void showError(int messageResId) {
        // No-op
    }

    @Override
    public void showLoading() {
        // No-op
    }

    @Override
    public void hideLoading() {
        // No-op
    }

    /**
     * Launch the next step of the login flow
     *
     * @param nextStep the next step in the flow
     * @param loginData login data pojo to pass along to the next step in the login flow
     */
    @Override
    public void launchLoginFlowView(@NonNull LoginFlowView nextStep, @NonNull SimpleLoginData loginData) {
        super.launchLoginFlowView(nextStep, loginData);
        // The hosting activity is finished only after the base class has launched the next step.
        finishActivity();
    }

    /** Launches login start view. */
    @Override
    public void launchLoginStartView() {
        Router.startLoginActivity(getContext());
    }
}
