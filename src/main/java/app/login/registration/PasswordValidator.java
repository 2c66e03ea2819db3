/*
 * Validates password input through the registration presenter and also passes the email field's
 * current text, so the password check can take the entered email into account.
 */
package app.login.registration;

import com.torrotra.android.login.registration.RegistrationFragment;
import com.torrotra.android.views.layout.BindableButton;

public final class PasswordValidator implements BindableButton.InputValidator {
    public final RegistrationFragment fragment;

    public PasswordValidator(final RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean validate(final String input) {
        // The email text is read on every call, so it always reflects the latest edit.
        return fragment.getPresenter().validatePassword(input, fragment.emailField.getText().toString());
    }
}
