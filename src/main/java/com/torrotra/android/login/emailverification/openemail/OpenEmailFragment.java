/*
 * Shows the check-your-email screen after a verification email has gone out. The login data given
 * to createInstance travels in the fragment arguments, and it is read once to build the presenter
 * factory and again to show the username in the instructions text. The resend and open buttons
 * pass their clicks to listeners built around this fragment. The presenter then drives the screen
 * back through showError, startExternalEmailView and the loading modal.
 */
package com.torrotra.android.login.emailverification.openemail;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.login.openemail.OpenEmailClickListener;
import app.login.openemail.OpenEmailPresenterFactory;
import app.login.openemail.ResendEmailClickListener;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.views.layout.CircularLoadingModal;

public class OpenEmailFragment extends BaseFragment<OpenEmailPresenter> implements IOpenEmailView {

    /**
     * Bundle key under which createInstance stores the serialized login data;
     * createPresenterFactory and onCreateView both read it back with this same key.
     */
    private static final String ARG_LOGIN_CREDENTIALS = "ARG_LOGIN_CREDENTIALS";

    /**
     * Assigned in onCreateView, so showLoading and hideLoading depend on the view having been
     * created first.
     */
    public CircularLoadingModal loadingModal;

    @NonNull
    public static OpenEmailFragment createInstance(@NonNull SimpleLoginData loginData) {
        final OpenEmailFragment openEmailFragment = new OpenEmailFragment();
        Bundle extras = new Bundle();
        extras.putSerializable(ARG_LOGIN_CREDENTIALS, loginData);
        openEmailFragment.setArguments(extras);

        return openEmailFragment;
    }

    @Override
    public IPresenterFactory<OpenEmailPresenter> createPresenterFactory() {
        // requireArguments throws if the fragment was built without createInstance, because then
        // no argument bundle exists.
        SimpleLoginData loginData = (SimpleLoginData) requireArguments().getSerializable(ARG_LOGIN_CREDENTIALS);
        return new OpenEmailPresenterFactory(loginData);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login_open_email, container, false);

        loadingModal = view.findViewById(R.id.loading);

        Button resend = view.findViewById(R.id.open_email_resend);
        resend.setOnClickListener(new ResendEmailClickListener(this));

        Button open = view.findViewById(R.id.open_email);
        open.setOnClickListener(new OpenEmailClickListener(this));

        // Display the email address
        SimpleLoginData loginData = (SimpleLoginData) requireArguments().getSerializable(ARG_LOGIN_CREDENTIALS);
        // The cast yields null if the key is absent, and in that case the address text view is
        // left unchanged.
        if (loginData != null) {
            // The username is formatted into the string resource and the result is parsed as HTML,
            // so markup in the resource renders as styled text.
            Spanned text = Html.fromHtml(getString(R.string.str_open_email_check_your_email_for_instructions,
                loginData.getUsername()));
            TextView username = view.findViewById(R.id.open_email_address);
            username.setText(text);
        }

        return view;
    }

    @Override
    public void showError(@StringRes int messageResId) {
        ToastUtils.showToast(requireContext(), getString(messageResId), 0);
    }

    @Override
    public boolean startExternalEmailView() {
        return Router.startExternalEmailClient(this);
    }

    @Override
    public void showLoading() {
        loadingModal.show();
    }

    @Override
    public void hideLoading() {
        loadingModal.hide();
    }

}
