/*
 * A Guava predicate that accepts an EFPolicyResult whose status is the same object as the status
 * given at construction.
 */
package app.messages.actions;

import com.torrotra.android.core.api.coreObjects.EFPolicyResult;
import com.torrotra.android.core.api.coreObjects.EFResultStatus;

/**
 * This predicate matches EF policy results with a specific status.
 */
public final class PolicyResultStatusFilter implements com.google.common.base.Predicate {

  public final EFResultStatus status;

  public PolicyResultStatusFilter(EFResultStatus status) {
    this.status = status;
  }

  @Override
  public boolean apply(Object input) {

    // The input must be a non-null EFPolicyResult, and anything else throws.
    return ((EFPolicyResult) input).getStatus() == status;
  }
}
