/*
 * Declares the registration screen's operations on top of the base login-flow view. The nested
 * Proxy implements them by wrapping each call and its argument in a method object handed to the
 * base proxy's invoke, so a presenter can hold the proxy instead of the concrete view.
 */
package com.torrotra.android.login.registration;

import androidx.annotation.NonNull;

import app.login.registration.SetPasswordStrengthVisibleMethod;
import app.login.registration.ShowErrorMethod;
import app.login.registration.ShowPasswordStrengthMethod;

import com.torrotra.android.login.base.IBaseLoginFlowView;

public interface IRegistrationView extends IBaseLoginFlowView {

    void setPasswordStrengthVisible(boolean visible);

    void showError(String errorMessage);

    void showPasswordStrength(int numberOfCriteriaSatisfied);

    final class Proxy extends IBaseLoginFlowView.Proxy<IRegistrationView> implements IRegistrationView {

        @Override
        public void setPasswordStrengthVisible(boolean visible) {
            invoke(new SetPasswordStrengthVisibleMethod(visible));
        }

        @Override
        public void showError(String errorMessage) {
            invoke(new ShowErrorMethod(errorMessage));
        }

        @Override
        public void showPasswordStrength(int numberOfCriteriaSatisfied) {
            invoke(new ShowPasswordStrengthMethod(numberOfCriteriaSatisfied));
        }

        @NonNull
        @Override
        public IRegistrationView returnThis() {
            // Returns the proxy itself typed as the registration view, so base-proxy code can hand
            // it out wherever an IRegistrationView is expected.
            return this;
        }

    }
}
