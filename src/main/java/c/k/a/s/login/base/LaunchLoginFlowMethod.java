/*
 * Captures the two arguments of a launchLoginFlowView call so that the call can be made later, on
 * whichever view object is handed to invoke.
 */
package c.k.a.s.login.base;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.base.IBaseLoginFlowView;
import com.torrotra.android.login.model.LoginFlowView;
import com.torrotra.android.login.model.SimpleLoginData;

/**
 * {@link IBaseView.Proxy.Method} instance for {@link IBaseLoginFlowView#launchLoginFlowView(LoginFlowView, SimpleLoginData)}.
 *
 */
public final class LaunchLoginFlowMethod implements IBaseView.Proxy.Method {

  public final LoginFlowView loginFlowView;
  public final SimpleLoginData loginData;

  public LaunchLoginFlowMethod(LoginFlowView loginFlowView, SimpleLoginData loginData) {
    this.loginFlowView = loginFlowView;
    this.loginData = loginData;
  }

  /**
   * The cast throws ClassCastException if the object handed in is not an IBaseLoginFlowView; the
   * stored fields are passed through unchanged.
   */
  @Override
  public void invoke(Object iView) {
    ((IBaseLoginFlowView) iView).launchLoginFlowView(loginFlowView, loginData);
  }
}
