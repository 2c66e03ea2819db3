/*
 * Guava function that takes one rule result to its result detail, so rule results can be mapped to
 * the details the other predicates and functions here work on; a null rule result gives null.
 */
package app.policy.results;

import com.google.common.base.Function;
import com.torrotra.android.core.api.coreObjects.EFRuleResult;

public final class RuleResultDetailFunction implements Function {
    public static final RuleResultDetailFunction INSTANCE = new RuleResultDetailFunction();

    @Override // com.google.common.base.Function
    public final Object apply(Object ruleResult) {
        EFRuleResult eFRuleResult = (EFRuleResult) ruleResult;
        return eFRuleResult != null ? eFRuleResult.getResultDetail() : null;
    }
}
