/*
 * Deferred proxy call that carries an error code and message and forwards both unchanged to the
 * invoked view's showErrorDialog.
 */
package login.sso;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.sso.SsoLoginView;

public final class ShowErrorDialogMethod implements IBaseView.Proxy.Method<SsoLoginView> {
  public final int errorCode;
  public final String message;

  public ShowErrorDialogMethod(int errorCode, String message) {
    this.errorCode = errorCode;
    this.message = message;
  }

  @Override
  public void invoke(SsoLoginView view) {
    view.showErrorDialog(errorCode, message);
  }
}
