/*
 * Deferred proxy call that captures one SsoLoginViewState at construction and applies it to
 * whichever SsoLoginView the proxy invokes it with, so the state is fixed before the view is
 * known.
 */
package login.sso;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.sso.SsoLoginView;
import com.torrotra.android.login.sso.SsoLoginViewState;

public final class SetViewStateMethod implements IBaseView.Proxy.Method<SsoLoginView> {
  public final SsoLoginViewState viewState;

  public SetViewStateMethod(SsoLoginViewState viewState) {
    this.viewState = viewState;
  }

  @Override
  public void invoke(SsoLoginView view) {
    view.setViewState(viewState);
  }
}
