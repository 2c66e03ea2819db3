/*
 * Guava predicate that keeps a rule result detail only when its rule type is TEXT_MATCH, which
 * picks out the details the match-extracting function can turn into match lists; a null detail is
 * rejected.
 */
package app.policy.results;

import com.google.common.base.Predicate;
import com.torrotra.android.core.api.coreObjects.EFRuleResultDetail;
import com.torrotra.android.core.api.coreObjects.EFRuleType;

public final class TextMatchRulePredicate implements Predicate {
    public static final TextMatchRulePredicate INSTANCE = new TextMatchRulePredicate();

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object detail) {
        EFRuleResultDetail eFRuleResultDetail = (EFRuleResultDetail) detail;
        return eFRuleResultDetail != null && eFRuleResultDetail.getRuleType() == EFRuleType.TEXT_MATCH;
    }
}
