package app.login.flow.login.sso;

import com.torrotra.android.login.sso.SsoLoginView;
import com.torrotra.android.login.sso.SsoLoginViewState;

/**
 * The user cancelled the credentials dialog: the screen stops showing progress.
 */
public final class CredentialsCancelledRunnable implements Runnable {
  public final SsoLoginView view;

  public CredentialsCancelledRunnable(SsoLoginView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.setViewState(SsoLoginViewState.IDLE);
  }
}
