/*
 * A Guava predicate that accepts an EFRuleResultDetail whose rule type is TEXT_MATCH.
 */
package app.messages.actions;

import com.torrotra.android.core.api.coreObjects.EFRuleResultDetail;
import com.torrotra.android.core.api.coreObjects.EFRuleType;

/**
 * This predicate returns all EF results with <code>TEXT_MATCH</code> rule type.
 */
public final class TextMatchRulePredicate implements com.google.common.base.Predicate {

  /**
   * It holds no state, so one shared instance serves every caller.
   */
  public static final TextMatchRulePredicate instance = new TextMatchRulePredicate();

  @Override
  public boolean apply(Object input) {

    return ((EFRuleResultDetail) input).getRuleType() == EFRuleType.TEXT_MATCH;
  }
}
