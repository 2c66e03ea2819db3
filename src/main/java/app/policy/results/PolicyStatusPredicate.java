/*
 * Guava predicate that filters policy results by status, holding the status to look for from
 * construction, so a collection of policy results can be narrowed to those in one state.
 */
package app.policy.results;

import com.google.common.base.Predicate;
import com.torrotra.android.core.api.coreObjects.EFPolicyResult;
import com.torrotra.android.core.api.coreObjects.EFResultStatus;

public final class PolicyStatusPredicate implements Predicate {
    public final EFResultStatus status;

    public PolicyStatusPredicate(EFResultStatus eFResultStatus) {
        this.status = eFResultStatus;
    }

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object policyResult) {
        EFPolicyResult eFPolicyResult = (EFPolicyResult) policyResult;
        // A null policy result is rejected before its status is read, and statuses are compared by
        // reference, not with equals.
        return eFPolicyResult != null && eFPolicyResult.getStatus() == this.status;
    }
}
