/*
 * Guava function that takes a result object to its policy results, so a chain of transforms can go
 * from a whole result down to its policies; a null result gives null instead of an exception.
 */
package app.policy.results;

import com.google.common.base.Function;
import com.torrotra.android.core.api.coreObjects.EFResultV3;

public final class PolicyResultsFunction implements Function {
    public static final PolicyResultsFunction INSTANCE = new PolicyResultsFunction();

    @Override // com.google.common.base.Function
    public final Object apply(Object result) {
        EFResultV3 eFResultV3 = (EFResultV3) result;
        return eFResultV3 != null ? eFResultV3.getPolicyResults() : null;
    }
}
