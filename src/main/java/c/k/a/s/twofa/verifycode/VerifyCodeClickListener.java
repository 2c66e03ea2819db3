/*
 * On a click of the verify button, reads the entered code from the fragment's
 * mVerificationCodeCells and passes it to the presenter's onTwoFaCodeAdded, fetching both at click
 * time.
 */
package c.k.a.s.twofa.verifycode;

import android.view.View;

import com.torrotra.android.login.twofa.verifycode.TwoFaVerifyCodeFragment;

/**
 * Click listener for registering verification code button in {@link TwoFaVerifyCodeFragment}.
 *
 */
public final class VerifyCodeClickListener implements View.OnClickListener {

  public final TwoFaVerifyCodeFragment fragment;

  @Override
  public void onClick(View view) {
    fragment.getPresenter().onTwoFaCodeAdded(fragment.mVerificationCodeCells.getCode());
  }

  public VerifyCodeClickListener(TwoFaVerifyCodeFragment fragment) {
    this.fragment = fragment;
  }
}
