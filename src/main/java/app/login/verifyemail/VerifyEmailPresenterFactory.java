/*
 * Presenter factory for the verify-email screen.
 */
package app.login.verifyemail;

import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.login.emailverification.verifyemail.VerifyEmailPresenter;

public final class VerifyEmailPresenterFactory implements IPresenterFactory {

  public final String email;
  public final String code;

  public VerifyEmailPresenterFactory(String email, String code) {
    this.email = email;
    this.code = code;
  }

  @Override
  public BasePresenter createPresenter() {
    // A new presenter is built on each call, always from the email and code strings fixed when the
    // factory was constructed.
    return new VerifyEmailPresenter(email, code);
  }
}
