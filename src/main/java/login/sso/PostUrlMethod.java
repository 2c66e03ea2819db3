/*
 * Deferred proxy call that carries a URL and a request body; invoking it with an SsoLoginView
 * forwards both unchanged to the view's postUrl.
 */
package login.sso;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.sso.SsoLoginView;

public final class PostUrlMethod implements IBaseView.Proxy.Method<SsoLoginView> {
  public final String url;
  public final byte[] data;

  public PostUrlMethod(String url, byte[] data) {
    this.url = url;
    this.data = data;
  }

  @Override
  public void invoke(SsoLoginView view) {
    view.postUrl(url, data);
  }
}
