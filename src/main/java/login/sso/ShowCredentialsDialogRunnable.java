/*
 * Runnable that builds a CredentialsListener from the provider, shared reference, handler and
 * view, then shows the auth dialog with the preset username. The AtomicReference and Handler are
 * passed through untouched, so anything the listener stores in the reference is seen by every
 * other holder of that same object.
 */
package login.sso;

import android.os.Handler;

import com.torrotra.android.login.sso.CredentialsListener;
import com.torrotra.android.login.sso.SsoLoginView;
import com.torrotra.android.login.sso.UserInputedCredentialsProvider;

import java.util.concurrent.atomic.AtomicReference;

public final class ShowCredentialsDialogRunnable implements Runnable {
  public final String username;
  public final UserInputedCredentialsProvider provider;
  public final SsoLoginView view;
  /**
   * A raw AtomicReference shared with the creator, so this class imposes no type on what it holds.
   */
  public final AtomicReference reference;
  public final Handler handler;

  public ShowCredentialsDialogRunnable(final UserInputedCredentialsProvider provider, SsoLoginView view,
                                       AtomicReference reference, Handler handler,
                                       String username) {
    this.provider = provider;
    this.view = view;
    this.reference = reference;
    this.handler = handler;
    this.username = username;
  }

  @Override
  public void run() {
    // The listener is created at run time, so running this twice yields two distinct listeners
    // that share one reference.
    view.showAuthDialog(new CredentialsListener(provider, reference, handler, view), username);
  }
}
