/*
 * Base for the decoded detail of a rule result, keeping the rule type and description that the
 * text and file subclasses share. create decodes the JSON detail string into a map, reads
 * "ruleType" and "ruleDescription" from its "ruleDescriptor" map, and picks the subclass from the
 * rule type. The whole decoded map is passed on, so the subclass can read its own keys from it.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.converters.JsonConverter;
import com.torrotra.android.utils.MapParser;

import java.io.Serializable;
import java.util.Map;

public abstract class EFRuleResultDetail implements Serializable {

    @NonNull
    public final EFRuleType ruleType;
    @Nullable
    public final String ruleDescription;

    public EFRuleResultDetail(@NonNull EFRuleType ruleType,
            @Nullable String ruleDescription) {
        this.ruleType = ruleType;
        this.ruleDescription = ruleDescription;
    }

    @Nullable
    public static EFRuleResultDetail create(@Nullable String detail) {
        Map<String, Object> map = JsonConverter.convertJsonToMap(detail);
        MapParser parser = new MapParser(map);
        MapParser ruleDescriptorParser = parser.getMapParserValue(EFResponse.ATTR_RULE_DESCRIPTOR);
        EFRuleType ruleType = EFRuleType.fromString(
                ruleDescriptorParser.getStringValue(EFResponse.ATTR_RULE_TYPE));
        String ruleDescription = ruleDescriptorParser.getStringValue(
                EFResponse.ATTR_RULE_DESCRIPTION);
        // Text rules yield a detail carrying matches (BaseEFInteractionHandler casts TEXT_MATCH
        // details to it). The file rule types share a single file detail class.
        switch (ruleType) {
            case TEXT:
            case TEXT_MATCH:
                // Gets the root parser rather than the descriptor parser, because the content maps
                // holding the matches sit beside ruleDescriptor at the top level of the detail.
                return EFRuleResultTextDetail.create(ruleType, ruleDescription, parser);
            case FILE_HASH:
            case FILE_TYPE:
            case FILE_SIZE:
            case FILE_SCAN:
            case ATTACHMENT_FILE_EXTENSION:
            case FILE_PASSWORD_PROTECTED:
            case FILE_SIZE_LIMIT:
            case FILE_CLASSIFIER:
                return EFRuleResultFileDetail.create(ruleType, ruleDescription, parser);
            default:
                break;
        }

        // Any other rule type has no detail.
        return null;
    }

    public String getRuleDescription() {
        return this.ruleDescription;
    }

    public EFRuleType getRuleType() {
        return this.ruleType;
    }
}
