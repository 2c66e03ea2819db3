package app.login.flow.login.sso;

import com.torrotra.android.login.sso.SsoLoginView;
import com.torrotra.android.login.sso.SsoLoginViewState;

/**
 * Back to loading once the credentials wait is over.
 */
public final class RestoreLoadingStateRunnable implements Runnable {
  public final SsoLoginView view;

  public RestoreLoadingStateRunnable(SsoLoginView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.setViewState(SsoLoginViewState.LOADING);
  }
}
