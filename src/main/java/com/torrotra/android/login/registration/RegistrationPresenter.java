/*
 * Holds the registration logic behind the view proxy: it scores passwords, validates email and
 * password input, starts the registration observable and turns failures into error messages on the
 * view.
 */
package com.torrotra.android.login.registration;

import com.torrotra.android.R;
import com.torrotra.android.login.LoginFlow;
import com.torrotra.android.login.base.BaseLoginFlowPresenter;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.PasswordUtils;
import com.torrotra.android.utils.Validator;

import org.apache.commons.lang.StringUtils;

public class RegistrationPresenter extends BaseLoginFlowPresenter<IRegistrationView> {

    public SimpleLoginData loginData;


    public RegistrationPresenter(SimpleLoginData loginData) {
        super(new IRegistrationView.Proxy());
        this.loginData = loginData;
    }

    public int getPasswordStrength(String password, String email) {
        String trimmedPassword = StringUtils.trim(password);
        // Surrounding whitespace is trimmed before scoring, so a password that reaches the minimum
        // length of 8 only by padding does not get credit for it.
        return PasswordUtils.numberOfCriteriaSatisfiedByPasswordWithMinimumLength(trimmedPassword, 8, email);
    }

    @Override
    public void handleSubscriptionFailure(Throwable throwable) {
        if (throwable instanceof RegistrationManager.RegistrationFailureException) {
            RegistrationManager.RegistrationFailureException exception = (RegistrationManager.RegistrationFailureException) throwable;
            String errorMessage = exception.getErrorMessage();
            // A RegistrationFailureException whose message is null or empty falls back to the
            // generic failure text, the same as any other throwable.
            if (StringUtils.isEmpty(errorMessage)) {
                getView().showError(R.string.str_act_registration_failed);
            } else {
                getView().showError(errorMessage);
            }
        } else {
            getView().showError(R.string.str_act_registration_failed);
        }
    }

    public void onPasswordFieldFocusChanged(boolean hasFocus) {
        getView().setPasswordStrengthVisible(hasFocus);
    }

    public void register(RegistrationData registrationData) {
        subscribeToObservable(LoginFlow.register(loginData, registrationData));
    }

    public boolean validateEmail(String email) {
        return Validator.getEmailValidator().validate(email);
    }

    public boolean validatePassword(String password, String email) {
        // A password counts as valid only when all 6 criteria are satisfied; a score of 5 is
        // rejected.
        return getPasswordStrength(password, email) == 6;
    }

}
