/*
 * On a click, builds a new RegistrationData from the text of the first name, last name, email and
 * password fields and passes it to the presenter's register method.
 */
package app.login.registration;

import android.view.View;

import com.torrotra.android.login.registration.RegistrationData;
import com.torrotra.android.login.registration.RegistrationFragment;
import com.torrotra.android.login.registration.RegistrationPresenter;

public final class RegisterClickListener implements View.OnClickListener {
    public final RegistrationFragment fragment;

    public RegisterClickListener(final RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final RegistrationPresenter presenter = fragment.getPresenter();
        // A new object is built for each click, so values from an earlier attempt never carry
        // over. The field text is copied as it stands, with no trimming or checks at this point.
        final RegistrationData data = new RegistrationData();
        data.setFirstName(fragment.firstNameField.getText().toString());
        data.setLastName(fragment.lastNameField.getText().toString());
        data.setEmail(fragment.emailField.getText().toString());
        data.setPassword(fragment.passwordField.getText().toString());
        presenter.register(data);
    }
}
