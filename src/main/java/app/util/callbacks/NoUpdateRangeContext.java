/*
 * Update-range context that treats nothing as in range: isInUpdateRange returns false for every
 * argument, including null.
 */
package app.util.callbacks;

import com.torrotra.android.utils.ListUtils;

public final class NoUpdateRangeContext implements ListUtils.UpdateRangeContext<Object> {
  public static final NoUpdateRangeContext INSTANCE = new NoUpdateRangeContext();

  @Override public final boolean isInUpdateRange(final Object unused) {
    return false;
  }
}
