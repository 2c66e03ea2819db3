/*
 * Guava function that takes a policy result to its rule results, the step between a policy and its
 * rules in a transform chain; a null policy result gives null.
 */
package app.policy.results;

import com.google.common.base.Function;
import com.torrotra.android.core.api.coreObjects.EFPolicyResult;

public final class RuleResultsFunction implements Function {
    public static final RuleResultsFunction INSTANCE = new RuleResultsFunction();

    @Override // com.google.common.base.Function
    public final Object apply(Object policyResult) {
        EFPolicyResult eFPolicyResult = (EFPolicyResult) policyResult;
        return eFPolicyResult != null ? eFPolicyResult.getRuleResults() : null;
    }
}
