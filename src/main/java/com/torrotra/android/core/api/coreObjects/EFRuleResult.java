/*
 * Pairs the end-user key type of one rule result with its optional parsed detail. create converts
 * "keyType" through EFEndUserKeyType.fromString and passes the "detail" value, which is a JSON
 * string, to EFRuleResultDetail.create, which may return null.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.torrotra.android.utils.MapParser;

import java.io.Serializable;

public class EFRuleResult implements Serializable {

    @NonNull
    public final EFEndUserKeyType endUserKeyType;
    /**
     * Null when the rule type has no detail class, so callers must check it before use or before
     * casting to a subclass.
     */
    @Nullable
    public final EFRuleResultDetail resultDetail;

    @VisibleForTesting
    public EFRuleResult(@NonNull EFEndUserKeyType endUserKeyType,
            @Nullable EFRuleResultDetail resultDetail) {
        this.endUserKeyType = endUserKeyType;
        this.resultDetail = resultDetail;
    }

    @NonNull
    public static EFRuleResult create(@NonNull MapParser ruleResultParser) {
        return new EFRuleResult(EFEndUserKeyType.fromString(
                ruleResultParser.getStringValue(EFResponse.ATTR_KEY_TYPE)),
                EFRuleResultDetail.create(ruleResultParser.getStringValue(EFResponse.ATTR_DETAIL)));

    }

    @NonNull
    public EFEndUserKeyType getEndUserKeyType() {
        return this.endUserKeyType;
    }

    @Nullable
    public EFRuleResultDetail getResultDetail() {
        return this.resultDetail;
    }

    @Override
    public String toString() {
        return "EFRuleResult{" +
                "endUserKeyType=" + this.endUserKeyType +
                ",resultDetail=" + this.resultDetail +
                '}';
    }
}
