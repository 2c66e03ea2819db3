/*
 * Runnable that, when run, sets its fixed SsoLoginView to SsoLoginViewState.LOADING, so the state
 * change can be posted for later execution.
 */
package login.sso;

import com.torrotra.android.login.sso.SsoLoginView;
import com.torrotra.android.login.sso.SsoLoginViewState;

public final class ShowLoadingStateRunnable implements Runnable {
  public final SsoLoginView view;

  public ShowLoadingStateRunnable(SsoLoginView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.setViewState(SsoLoginViewState.LOADING);
  }
}
