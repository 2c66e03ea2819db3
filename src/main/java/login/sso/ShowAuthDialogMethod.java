/*
 * Deferred proxy call that asks the invoked SsoLoginView to show its auth dialog, prefilled with
 * the stored username.
 */
package login.sso;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.sso.SsoLoginView;
import com.torrotra.android.views.UsernamePasswordFragmentListener;

public final class ShowAuthDialogMethod implements IBaseView.Proxy.Method<SsoLoginView> {
  /**
   * Passed straight to the view, which reports the dialog's outcome to it.
   */
  public final UsernamePasswordFragmentListener listener;
  public final String username;

  public ShowAuthDialogMethod(UsernamePasswordFragmentListener listener, String username) {
    this.listener = listener;
    this.username = username;
  }

  @Override
  public void invoke(SsoLoginView view) {
    view.showAuthDialog(listener, username);
  }
}
