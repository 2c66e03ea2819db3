package app.login.callbacks;

import android.view.View;

import com.torrotra.android.login.traditionallogin.TraditionalLoginFragment;

/**
 * Opens the forgot-password page for the username typed in the form.
 */
public final class ResetPasswordClickListener implements View.OnClickListener {

  public final TraditionalLoginFragment fragment;

  public ResetPasswordClickListener(TraditionalLoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.getPresenter().onResetPasswordButtonClicked(fragment.collectLoginData());
  }
}
