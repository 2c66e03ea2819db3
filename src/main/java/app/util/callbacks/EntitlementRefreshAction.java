/*
 * Rx action that ignores the emitted Boolean and tells the refresh callback that refreshing has
 * finished; with a null callback it does nothing.
 */
package app.util.callbacks;

import com.torrotra.android.utils.PodEntitlementUtils;

public final class EntitlementRefreshAction implements rx.functions.Action1<Boolean> {
  public final PodEntitlementUtils.EntitlementRefreshCallback callback;

  public EntitlementRefreshAction(final PodEntitlementUtils.EntitlementRefreshCallback callback) {
    this.callback = callback;
  }

  @Override public final void call(final Boolean _unused) {
    if (callback != null) {
      callback.onFinishedRefreshing();
    }
  }
}
