/*
 * Deferred proxy call that, when invoked with an SsoLoginView, passes the stored HTML string to
 * that view's loadData.
 */
package login.sso;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.sso.SsoLoginView;

public final class LoadDataMethod implements IBaseView.Proxy.Method<SsoLoginView> {
  public final String html;

  public LoadDataMethod(String html) {
    this.html = html;
  }

  @Override
  public void invoke(SsoLoginView view) {
    view.loadData(html);
  }
}
