/*
 * Holds the outcome of one policy inside a v3 result: a status, the name of the matched policy,
 * and its rule results. create reads the name from the nested "matchedPolicy" map and turns each
 * "ruleResults" entry into an EFRuleResult. EFResultV3.create calls it once for each policy entry.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.torrotra.android.utils.ListParser;
import com.torrotra.android.utils.MapParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EFPolicyResult implements Serializable {

    @NonNull
    public final EFResultStatus status;
    @Nullable
    public final String matchedPolicyName;
    @NonNull
    public final List<EFRuleResult> ruleResults;

    @VisibleForTesting
    public EFPolicyResult(@NonNull EFResultStatus status,
            @Nullable String matchedPolicyName,
            @NonNull List<EFRuleResult> ruleResults) {
        this.status = status;
        this.matchedPolicyName = matchedPolicyName;
        this.ruleResults = ruleResults;
    }

    @NonNull
    public static EFPolicyResult create(@NonNull MapParser policyResultParser) {
        MapParser matchedPolicyParser = policyResultParser.getMapParserValue(
                EFResponse.ATTR_MATCHED_POLICY);
        ListParser ruleResultListParser = policyResultParser.getListParser(
                EFResponse.ATTR_RULE_RESULTS);
        List<EFRuleResult> ruleResults = new ArrayList<>();
        for (MapParser ruleResultParser : ruleResultListParser) {
            ruleResults.add(EFRuleResult.create(ruleResultParser));
        }
        // The status comes from this policy map, while the name comes from the nested
        // matchedPolicy map under the key "name".
        return new EFPolicyResult(
                EFResultStatus.fromString(
                        policyResultParser.getStringValue(EFResponse.ATTR_STATUS)),
                matchedPolicyParser.getStringValue(EFResponse.ATTR_MATCHED_POLICY_NAME),
                ruleResults);
    }

    @Nullable
    public String getMatchedPolicyName() {
        return this.matchedPolicyName;
    }

    @NonNull
    public List<EFRuleResult> getRuleResults() {
        return this.ruleResults;
    }

    @NonNull
    public EFResultStatus getStatus() {
        return this.status;
    }

    @Override
    public String toString() {
        return "EFPolicyResult{" +
                "status=" + this.status +
                ",matchedPolicyName=" + this.matchedPolicyName +
                ",ruleResults=" + this.ruleResults +
                '}';
    }
}
