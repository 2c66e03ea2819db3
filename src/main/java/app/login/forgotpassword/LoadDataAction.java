/*
 * Deferred view call that casts the given object to ForgotPasswordView and passes it the stored
 * HTML string through loadData; no value comes back.
 */
package app.login.forgotpassword;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.forgotpassword.ForgotPasswordView;

public final class LoadDataAction implements IBaseView.Proxy.Method {

  public final String html;

  public LoadDataAction(String html) {
    this.html = html;
  }

  @Override
  public void invoke(Object proxy) {
    ForgotPasswordView iForgotPasswordView = (ForgotPasswordView) proxy;
    iForgotPasswordView.loadData(html);
  }
}
