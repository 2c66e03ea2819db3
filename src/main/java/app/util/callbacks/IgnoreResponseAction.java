/*
 * Shared Rx action that takes a DataResponse and does nothing with it, so a caller can subscribe
 * without handling the value.
 */
package app.util.callbacks;

import com.torrotra.android.core.api.response.DataResponse;

public final class IgnoreResponseAction implements rx.functions.Action1<DataResponse> {
  public static final IgnoreResponseAction INSTANCE = new IgnoreResponseAction();

  @Override public final void call(final DataResponse dataResponse) {
    // NOOP
  }
}
