/*
 * Captures a strength value and, when invoked, casts the target to IRegistrationView and calls
 * showPasswordStrength with it. Any other target type throws ClassCastException.
 */
package app.login.registration;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.registration.IRegistrationView;

public final class ShowPasswordStrengthMethod implements IBaseView.Proxy.Method {

    public final int strength;

    public ShowPasswordStrengthMethod(final int strength) {
        this.strength = strength;
    }

    @Override
    public void invoke(final Object target) {
        final IRegistrationView view = (IRegistrationView) target;
        view.showPasswordStrength(strength);
    }
}
