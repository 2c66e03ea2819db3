/*
 * Deferred proxy call that, when invoked with an SsoLoginView, passes the stored URL unchanged to
 * that view's loadUrl.
 */
package login.sso;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.sso.SsoLoginView;

public final class LoadUrlMethod implements IBaseView.Proxy.Method<SsoLoginView> {
  public final String url;

  public LoadUrlMethod(String url) {
    this.url = url;
  }

  @Override
  public void invoke(SsoLoginView view) {
    view.loadUrl(url);
  }
}
