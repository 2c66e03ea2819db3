package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Outcome of an information-compliance (expression filter) check.
 */
public enum EFResultStatus implements IEnumStringBasedType {
    OK("OK"),
    WARN("WARN"),
    BLOCK("BLOCK"),
    UNKNOWN("UNKNOWN");

    @NonNull
    private final String value;

    EFResultStatus(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    @Override
    public String getValue() {
        return value;
    }

    @NonNull
    public static EFResultStatus fromString(@Nullable String value) {
        return IEnumStringBasedType.fromString(EFResultStatus.class, values(), value, UNKNOWN);
    }
}
