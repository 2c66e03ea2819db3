/*
 * Creates the presenter for the verify-code fragment, handing it the login data and
 * remember-device choice fixed at construction. Each createPresenter call builds a new
 * TwoFaVerifyCodePresenter from those same two values.
 */
package c.k.a.s.twofa.verifycode;

import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.login.twofa.verifycode.TwoFaVerifyCodeFragment;
import com.torrotra.android.login.twofa.verifycode.TwoFaVerifyCodePresenter;

/**
 * Presenter factory for {@link TwoFaVerifyCodeFragment}.
 *
 */
public final class TwoFaPresenterFactory implements IPresenterFactory {

  public final SimpleLoginData loginData;
  public final boolean rememberDevice;

  @Override
  public BasePresenter createPresenter() {
    return new TwoFaVerifyCodePresenter(loginData, rememberDevice);
  }

  public TwoFaPresenterFactory(SimpleLoginData loginData, boolean rememberDevice) {
    this.loginData = loginData;
    this.rememberDevice = rememberDevice;
  }
}
