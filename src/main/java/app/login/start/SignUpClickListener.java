/*
 * Forwards each click to the login start presenter's onSignUpClicked. The clicked view is ignored,
 * and the presenter is fetched on every click.
 */
package app.login.start;

import android.view.View;

import com.torrotra.android.login.loginstart.LoginStartFragment;

public final class SignUpClickListener implements View.OnClickListener {
    public final LoginStartFragment fragment;

    public SignUpClickListener(final LoginStartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.getPresenter().onSignUpClicked();
    }
}
