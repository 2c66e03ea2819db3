/*
 * Stores a Throwable and rethrows it unwrapped each time the closure is invoked.
 */
package app.messages.actions;

import com.torrotra.android.base.IBaseView;

public final class ThrowingClosure implements IBaseView.Proxy.Closure {

  public final Throwable error;

  public ThrowingClosure(Throwable error) {
    this.error = error;
  }

  @Override
  public Object invoke() {
    // rethrow never returns, and the throw keyword only tells the compiler that invoke cannot
    // complete normally.
    throw ThrowingClosure.<RuntimeException>rethrow(error);
  }

  // Rethrows the stored error unchanged, whether checked or not.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
