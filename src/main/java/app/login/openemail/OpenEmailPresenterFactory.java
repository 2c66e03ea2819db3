/*
 * Presenter factory for the open-email screen.
 */
package app.login.openemail;

import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.login.emailverification.openemail.OpenEmailPresenter;
import com.torrotra.android.login.model.SimpleLoginData;

public final class OpenEmailPresenterFactory implements IPresenterFactory {

  public final SimpleLoginData loginData;

  public OpenEmailPresenterFactory(SimpleLoginData loginData) {
    this.loginData = loginData;
  }

  @Override
  public BasePresenter createPresenter() {
    // Each call returns a new OpenEmailPresenter that holds the same loginData instance passed in,
    // so they all share its state.
    return new OpenEmailPresenter(loginData);
  }
}
