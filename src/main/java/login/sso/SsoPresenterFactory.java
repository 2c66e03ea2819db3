/*
 * Presenter factory that holds the login data given at construction and supplies it to each
 * SSOLauncherPresenter it builds.
 */
package login.sso;

import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.login.sso.SSOLauncherPresenter;

public final class SsoPresenterFactory implements IPresenterFactory {
  public final SimpleLoginData loginData;

  public SsoPresenterFactory(SimpleLoginData loginData) {
    this.loginData = loginData;
  }

  @Override
  public BasePresenter createPresenter() {
    // A new presenter is built on every call, and all of them share the same loginData object.
    return new SSOLauncherPresenter(loginData);
  }
}
