/*
 * Forwards every focus change on the view it is attached to on to the registration presenter. Only
 * the gained or lost flag is passed along; the view argument is not used.
 */
package app.login.registration;

import android.view.View;

import com.torrotra.android.login.registration.RegistrationFragment;

public final class PasswordFocusListener implements View.OnFocusChangeListener {
    public final RegistrationFragment fragment;

    public PasswordFocusListener(final RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        fragment.getPresenter().onPasswordFieldFocusChanged(hasFocus);
    }
}
