/*
 * Runnable that, when run, sets its fixed SsoLoginView to SsoLoginViewState.IDLE, so the state
 * change can be posted for later execution.
 */
package login.sso;

import com.torrotra.android.login.sso.SsoLoginView;
import com.torrotra.android.login.sso.SsoLoginViewState;

public final class ShowIdleStateRunnable implements Runnable {
  public final SsoLoginView view;

  public ShowIdleStateRunnable(SsoLoginView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.setViewState(SsoLoginViewState.IDLE);
  }
}
