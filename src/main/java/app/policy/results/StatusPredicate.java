/*
 * Guava predicate that accepts a top-level result only when it is non-null and its status is the
 * same reference as the status given to the constructor, so whole results can be filtered by
 * state.
 */
package app.policy.results;

import com.google.common.base.Predicate;
import com.torrotra.android.core.api.coreObjects.EFResultStatus;
import com.torrotra.android.core.api.coreObjects.EFResultV3;

public final class StatusPredicate implements Predicate {
    public final EFResultStatus status;

    public StatusPredicate(EFResultStatus eFResultStatus) {
        this.status = eFResultStatus;
    }

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object result) {
        EFResultV3 eFResultV3 = (EFResultV3) result;
        return eFResultV3 != null && eFResultV3.getStatus() == this.status;
    }
}
