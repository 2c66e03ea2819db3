/*
 * Callable that runs the stored action and then releases the subscription held in the shared
 * reference, always returning null.
 */
package app.util.callbacks;

import com.torrotra.android.utils.RxUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

public final class RunAndUnsubscribeCallable implements Callable<Void> {
  public final Runnable action;

  public final AtomicReference<Subscription> subscriptionRef;

  public RunAndUnsubscribeCallable(final Runnable action,
                               final AtomicReference<Subscription> subscriptionRef) {
    this.action = action;
    this.subscriptionRef = subscriptionRef;
  }

  @Override public final Void call() {
    action.run();
    // If action.run() throws, this line is skipped and the subscription stays in the reference.
    // getAndSet(null) empties the slot, so a second call passes null instead of unsubscribing the
    // same subscription again.
    RxUtils.unsubscribeSafely(subscriptionRef.getAndSet(null));
    return null;
  }
}
