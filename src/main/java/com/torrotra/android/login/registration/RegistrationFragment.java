/*
 * Shows the sign-up form and forwards its input to a RegistrationPresenter built from the login
 * data stored in the fragment arguments. onCreateView looks up the widgets, pre-fills the email,
 * wraps the password field and builds the clickable terms text. onResume then binds the fields to
 * the register button with validators and attaches the password listeners, and onPause removes
 * them again. As the password changes, the presenter's strength count is pushed to the
 * requirements view, which the presenter shows or hides through setPasswordStrengthVisible; errors
 * appear as short toasts.
 */
package com.torrotra.android.login.registration;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.login.registration.EmailValidator;
import app.login.registration.PasswordFocusListener;
import app.login.registration.PasswordValidator;
import app.login.registration.RegisterClickListener;
import app.login.registration.RegistrationPresenterFactory;
import app.login.registration.ScrollToBottomRunnable;

import com.torrotra.android.R;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.login.base.BaseLoginFlowFragment;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.utils.spannable.URLSpanNoUnderline;
import com.torrotra.android.views.layout.BindableButton;
import com.torrotra.android.views.layout.CircularLoadingModal;
import com.torrotra.android.views.layout.ErrorEditText;
import com.torrotra.android.views.password.PasswordEditText;
import com.torrotra.android.views.password.PasswordRequirementsView;

import org.apache.commons.lang.StringUtils;

public class RegistrationFragment extends BaseLoginFlowFragment<RegistrationPresenter> implements IRegistrationView {

    /**
     * Passed as the span flags when the terms link is attached, so the span uses no special flag
     * bits.
     */
    public static final int DEFAULT_INT = 0;

    /**
     * The widget fields stay null until onCreateView assigns them, so every method that touches
     * them must run after the view exists.
     */
    public ScrollView scrollView;
    public TextView termsButton;
    public ErrorEditText firstNameField;
    public ErrorEditText lastNameField;
    public ErrorEditText emailField;
    public ErrorEditText passwordField;
    public PasswordRequirementsView passwordRequirements;
    public CircularLoadingModal loadingModal;
    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputes the strength from the whole current password and the current email text
            // on every edit, since the score also takes the email into account.
            int strength = getPresenter().getPasswordStrength(passwordField.getText().toString(),
                    emailField.getText().toString());
            showPasswordStrength(strength);
        }
    };

    public BindableButton registerButton;

    public static RegistrationFragment createInstance(SimpleLoginData credentialData) {
        final Bundle args = new Bundle();
        final RegistrationFragment fragment = new RegistrationFragment();
        // The same key is read back in createPresenterFactory and onCreateView, so all three must
        // stay in step.
        args.putSerializable("ARG_LOGIN_CREDENTIALS", credentialData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public IPresenterFactory<RegistrationPresenter> createPresenterFactory() {
        // Relies on arguments set by createInstance; the presenter gets the same credential object
        // the fragment pre-fills the email from.
        final SimpleLoginData credentialData = (SimpleLoginData) getArguments()
                .getSerializable("ARG_LOGIN_CREDENTIALS");
        return new RegistrationPresenterFactory(credentialData);
    }

    @Override
    public void hideLoading() {
        loadingModal.hide();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_login_registration, container, false);
        scrollView = (ScrollView) view.findViewById(R.id.registration_scroll_view);
        firstNameField = (ErrorEditText) view.findViewById(R.id.registration_fname);
        lastNameField = (ErrorEditText) view.findViewById(R.id.registration_lname);
        emailField = (ErrorEditText) view.findViewById(R.id.registration_email);
        SimpleLoginData simpleLoginData = (SimpleLoginData) getArguments().getSerializable("ARG_LOGIN_CREDENTIALS");
        // Pre-fills the email only when a non-empty username was passed in; otherwise the field
        // keeps its layout default.
        if(simpleLoginData != null && !StringUtils.isEmpty(simpleLoginData.getUsername())) {
            emailField.setText(simpleLoginData.getUsername());
        }
        passwordField = (ErrorEditText) view.findViewById(R.id.registration_password);
        loadingModal = (CircularLoadingModal) view.findViewById(R.id.loading);
        passwordRequirements = (PasswordRequirementsView) view.findViewById(R.id.registration_password_requirements);
        // Starts hidden and is shown later only through setPasswordStrengthVisible.
        passwordRequirements.setVisibility(View.GONE);
        PasswordEditText innerPasswordEditText = new PasswordEditText(getActivity());
        innerPasswordEditText.getEditText().setMaxLines(1);
        // The inner EditText of the PasswordEditText becomes the field's edit text, so later
        // getEditText calls for bindings, the watcher and the focus listener all target it.
        passwordField.wrap(innerPasswordEditText);
        passwordField.setEditText(innerPasswordEditText.getEditText());
        registerButton = (BindableButton) view.findViewById(R.id.registration_register);
        termsButton = (TextView) view.findViewById(R.id.terms_button);
        String byRegistering = getString(R.string.str_act_registration_by_signing_up_i_agree_to_the) + " ";
        String terms = getString(R.string.str_act_registration_terms_and_conditions);
        SpannableString spannableString = new SpannableString(getString(R.string.str_act_registration_terms_formatted,
                byRegistering, terms));
        int termsIndex = spannableString.toString().indexOf(terms);
        URLSpanNoUnderline termsSpan = new URLSpanNoUnderline("https://resources.vendor-site.example/eula.html");
        spannableString.setSpan(termsSpan, termsIndex, termsIndex + terms.length(), DEFAULT_INT);
        termsButton.setLinksClickable(true);
        // LinkMovementMethod is what makes the URL span react to taps; setting the text alone
        // would leave the link inert.
        termsButton.setMovementMethod(LinkMovementMethod.getInstance());
        termsButton.setText(spannableString);
        return view;
    }

    @Override
    public void onPause() {
        // Undoes each binding and listener added in onResume, so a later resume does not attach a
        // second watcher or focus listener to the same fields.
        registerButton.unbindToEditText(firstNameField.getEditText());
        registerButton.unbindToEditText(lastNameField.getEditText());
        registerButton.unbindToEditText(emailField.getEditText());
        registerButton.unbindToEditText(passwordField.getEditText());
        passwordField.getEditText().removeTextChangedListener(passwordWatcher);
        passwordField.getEditText().setOnFocusChangeListener(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // First and last name are bound without a validator, while email and password get
        // validators that receive this fragment.
        registerButton.bindToEditText(firstNameField.getEditText());
        registerButton.bindToEditText(lastNameField.getEditText());
        registerButton.bindToEditText(emailField.getEditText(), new EmailValidator(this));
        registerButton.bindToEditText(passwordField.getEditText(), new PasswordValidator(this));
        registerButton.setOnClickListener(new RegisterClickListener(this));
        passwordField.getEditText().addTextChangedListener(passwordWatcher);
        passwordField.getEditText().setOnFocusChangeListener(new PasswordFocusListener(this));
    }

    @Override
    public void setPasswordStrengthVisible(boolean visible) {
        if (visible) {
            passwordRequirements.setVisibility(View.VISIBLE);
            // The scroll runs 500 ms later on the scroll view's queue rather than at once, after
            // the visibility change has been applied.
            scrollView.postDelayed(new ScrollToBottomRunnable(this), 500);
        } else {
            passwordRequirements.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(@StringRes int failureMessage) {
        // Resolves the resource id and reuses the string overload, so both error paths end in the
        // same toast.
        showError(getString(failureMessage));
    }

    @Override
    public void showError(String errorMessage) {
        ToastUtils.showToast(getActivity(), errorMessage, Toast.LENGTH_SHORT);
    }

    @Override
    public void showLoading() {
        loadingModal.show();
    }

    @Override
    public void showPasswordStrength(int numberOfCriteriaSatisfied) {
        // The count from the presenter is passed through unchanged; the requirements view decides
        // how to display it.
        passwordRequirements.setPasswordStrength(numberOfCriteriaSatisfied);
    }
}
