/*
 * Maps a rule result detail to its list of matches, giving null for any detail that is not a text
 * detail, so it can serve as one step when details are turned into matches.
 */
package app.policy.results;

import com.google.common.base.Function;
import com.torrotra.android.core.api.coreObjects.EFRuleResultDetail;
import com.torrotra.android.core.api.coreObjects.EFRuleResultTextDetail;

public final class MatchesFunction implements Function {
    public static final MatchesFunction INSTANCE = new MatchesFunction();

    @Override // com.google.common.base.Function
    public final Object apply(Object detail) {
        EFRuleResultDetail eFRuleResultDetail = (EFRuleResultDetail) detail;
        // A null detail fails the instanceof test, so it also yields null instead of throwing.
        return eFRuleResultDetail instanceof EFRuleResultTextDetail ? ((EFRuleResultTextDetail) eFRuleResultDetail).getMatches() : null;
    }
}
