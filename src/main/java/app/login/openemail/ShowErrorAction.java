/*
 * Deferred view call that casts the given object to IOpenEmailView and calls showError with the
 * stored integer error code.
 */
package app.login.openemail;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.emailverification.openemail.IOpenEmailView;

public final class ShowErrorAction implements IBaseView.Proxy.Method {

  public final int errorCode;

  public ShowErrorAction(int errorCode) {
    this.errorCode = errorCode;
  }

  @Override
  public void invoke(Object proxy) {
    IOpenEmailView iOpenEmailView = (IOpenEmailView) proxy;
    iOpenEmailView.showError(errorCode);
  }
}
