/*
 * Deferred view call that casts the given object to ForgotPasswordView and hands it the stored URL
 * through loadUrl, returning nothing.
 */
package app.login.forgotpassword;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.forgotpassword.ForgotPasswordView;

public final class LoadUrlAction implements IBaseView.Proxy.Method {

  public final String url;

  public LoadUrlAction(String url) {
    this.url = url;
  }

  @Override
  public void invoke(Object proxy) {
    ForgotPasswordView iForgotPasswordView = (ForgotPasswordView) proxy;
    iForgotPasswordView.loadUrl(url);
  }
}
