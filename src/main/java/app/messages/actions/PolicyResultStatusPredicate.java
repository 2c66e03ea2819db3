/*
 * Matches EFPolicyResult inputs whose getStatus() is identical, by ==, to the stored status, for
 * use with Guava filtering utilities.
 */
package app.messages.actions;

import com.torrotra.android.core.api.coreObjects.EFPolicyResult;
import com.torrotra.android.core.api.coreObjects.EFResultStatus;

/**
 * This predicate matches EF policy results with a specific status.
 */
public final class PolicyResultStatusPredicate implements com.google.common.base.Predicate {

  public final EFResultStatus status;

  public PolicyResultStatusPredicate(EFResultStatus status) {

    this.status = status;
  }

  @Override
  public boolean apply(Object input) {

    // A null input or an input of another type throws rather than returning false.
    return ((EFPolicyResult) input).getStatus() == status;
  }
}
