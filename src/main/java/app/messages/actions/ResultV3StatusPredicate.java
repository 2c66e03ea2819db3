/*
 * A Guava predicate that accepts an EFResultV3 when its status is the stored status by ==
 * identity. A null or non-EFResultV3 input throws instead of returning false.
 */
package app.messages.actions;

import com.torrotra.android.core.api.coreObjects.EFResultStatus;
import com.torrotra.android.core.api.coreObjects.EFResultV3;

public final class ResultV3StatusPredicate implements com.google.common.base.Predicate {

  public final EFResultStatus status;

  public ResultV3StatusPredicate(EFResultStatus status) {
    this.status = status;
  }

  @Override
  public boolean apply(Object input) {

    return ((EFResultV3) input).getStatus() == status;
  }
}
