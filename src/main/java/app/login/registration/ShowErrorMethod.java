/*
 * Captures an error message and, when invoked, casts the target to IRegistrationView and calls
 * showError with it. Any other target type throws ClassCastException.
 */
package app.login.registration;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.registration.IRegistrationView;

public final class ShowErrorMethod implements IBaseView.Proxy.Method {

    public final String message;

    public ShowErrorMethod(final String message) {
        this.message = message;
    }

    @Override
    public void invoke(final Object target) {
        final IRegistrationView view = (IRegistrationView) target;
        view.showError(message);
    }
}
