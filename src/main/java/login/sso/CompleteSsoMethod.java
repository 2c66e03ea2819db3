/*
 * Wraps an SSOData value as a deferred proxy call: when the proxy invokes it with an SsoLoginView,
 * the stored data is handed to that view's completeSso.
 */
package login.sso;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.model.SSOData;
import com.torrotra.android.login.sso.SsoLoginView;

public final class CompleteSsoMethod implements IBaseView.Proxy.Method<SsoLoginView> {
  public final SSOData ssoData;

  public CompleteSsoMethod(SSOData ssoData) {
    this.ssoData = ssoData;
  }

  @Override
  public void invoke(SsoLoginView view) {
    view.completeSso(ssoData);
  }
}
