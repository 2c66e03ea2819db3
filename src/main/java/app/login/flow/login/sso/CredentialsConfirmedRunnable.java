package app.login.flow.login.sso;

import com.torrotra.android.login.sso.SsoLoginView;
import com.torrotra.android.login.sso.SsoLoginViewState;

/**
 * The user gave credentials: the page loads again with them.
 */
public final class CredentialsConfirmedRunnable implements Runnable {
  public final SsoLoginView view;

  public CredentialsConfirmedRunnable(SsoLoginView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.setViewState(SsoLoginViewState.LOADING);
  }
}
