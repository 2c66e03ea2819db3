/*
 * Routes clicks on the resend button to the verify-code fragment's presenter by calling
 * onResendClicked. The presenter is fetched from the fragment on each click.
 */
package c.k.a.s.twofa.verifycode;

import android.view.View;

import com.torrotra.android.login.twofa.verifycode.TwoFaVerifyCodeFragment;

/**
 * Click listener for resending verification code button in {@link TwoFaVerifyCodeFragment}.
 *
 */
public final class ResendCodeClickListener implements View.OnClickListener {

  public final TwoFaVerifyCodeFragment fragment;

  @Override
  public void onClick(View view) {
    fragment.getPresenter().onResendClicked();
  }

  public ResendCodeClickListener(TwoFaVerifyCodeFragment fragment) {
    this.fragment = fragment;
  }
}
