/*
 * A rule-result detail for file rules that adds the matched file's name to the rule type and
 * description kept by EFRuleResultDetail.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.utils.MapParser;

/**
 * Detail of a file rule (hash, type, size or scan): the name of the file that matched.
 */
public class EFRuleResultFileDetail extends EFRuleResultDetail {

    @Nullable
    public final String fileName;

    public EFRuleResultFileDetail(@NonNull EFRuleType ruleType, @Nullable String ruleDescription,
            @Nullable String fileName) {
        super(ruleType, ruleDescription);
        this.fileName = fileName;
    }

    @NonNull
    public static EFRuleResultFileDetail create(@NonNull EFRuleType ruleType,
            @Nullable String ruleDescription, @NonNull MapParser parser) {
        // Reads the name from a nested map: first the ATTR_FILE_CONTENT entry, then the
        // ATTR_ATTACHMENT_FILE_NAME string inside it.
        return new EFRuleResultFileDetail(ruleType, ruleDescription,
                parser.getMapParserValue(EFResponse.ATTR_FILE_CONTENT).getStringValue(EFResponse.ATTR_ATTACHMENT_FILE_NAME));
    }
}
