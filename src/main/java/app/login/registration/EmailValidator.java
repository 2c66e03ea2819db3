/*
 * Acts as the button's input validator and delegates each check to the presenter's validateEmail,
 * so the email rule itself lives in the presenter. The presenter is fetched from the fragment on
 * every call.
 */
package app.login.registration;

import com.torrotra.android.login.registration.RegistrationFragment;
import com.torrotra.android.views.layout.BindableButton;

public final class EmailValidator implements BindableButton.InputValidator {
    public final RegistrationFragment fragment;

    public EmailValidator(final RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean validate(final String input) {
        return fragment.getPresenter().validateEmail(input);
    }
}
