/*
 * Captures a visibility flag and, when invoked, casts the target to IRegistrationView and calls
 * setPasswordStrengthVisible with it. A target of any other type throws ClassCastException.
 */
package app.login.registration;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.registration.IRegistrationView;

public final class SetPasswordStrengthVisibleMethod implements IBaseView.Proxy.Method {

    public final boolean visible;

    public SetPasswordStrengthVisibleMethod(final boolean visible) {
        this.visible = visible;
    }

    @Override
    public void invoke(final Object target) {
        final IRegistrationView view = (IRegistrationView) target;
        view.setPasswordStrengthVisible(visible);
    }
}
