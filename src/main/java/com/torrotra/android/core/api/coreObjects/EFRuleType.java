/*
 * Lists the kinds of expression-filter rule, one text kind and many file kinds. Each constant's
 * string equals its own name, and parsing goes through the shared string lookup.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The kind of expression-filter rule.
 */
public enum EFRuleType implements IEnumStringBasedType {
    TEXT("TEXT"),
    TEXT_MATCH("TEXT_MATCH"),
    FILE_HASH("FILE_HASH"),
    FILE_TYPE("FILE_TYPE"),
    FILE_SIZE("FILE_SIZE"),
    FILE_SCAN("FILE_SCAN"),
    ATTACHMENT_FILE_EXTENSION("ATTACHMENT_FILE_EXTENSION"),
    FILE_PASSWORD_PROTECTED("FILE_PASSWORD_PROTECTED"),
    FILE_SIZE_LIMIT("FILE_SIZE_LIMIT"),
    FILE_CLASSIFIER("FILE_CLASSIFIER"),
    UNKNOWN("UNKNOWN");

    @NonNull
    private final String value;

    EFRuleType(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    @Override
    public String getValue() {
        return value;
    }

    @NonNull
    public static EFRuleType fromString(@Nullable String value) {
        // Gives UNKNOWN as the fallback, so a rule kind this enum does not list still yields a
        // usable constant.
        return IEnumStringBasedType.fromString(EFRuleType.class, values(), value, UNKNOWN);
    }
}
