package app.login.callbacks;

import android.view.View;

import com.torrotra.android.login.traditionallogin.TraditionalLoginFragment;

/**
 * Switches to SSO login with what is typed in the form.
 */
public final class SsoButtonClickListener implements View.OnClickListener {

  public final TraditionalLoginFragment fragment;

  public SsoButtonClickListener(TraditionalLoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.getPresenter().onSSOButtonClicked(fragment.collectLoginData());
  }
}
