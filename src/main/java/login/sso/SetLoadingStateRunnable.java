/*
 * Runnable that, when run, puts its fixed SsoLoginView into SsoLoginViewState.LOADING, so the
 * change can be posted for later execution.
 */
package login.sso;

import com.torrotra.android.login.sso.SsoLoginView;
import com.torrotra.android.login.sso.SsoLoginViewState;

public final class SetLoadingStateRunnable implements Runnable {
  public final SsoLoginView view;

  public SetLoadingStateRunnable(SsoLoginView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.setViewState(SsoLoginViewState.LOADING);
  }
}
