/*
 * Gives the version of an expression-filter response; its values are the digit strings "1", "2"
 * and "3".
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The version of an expression-filter response.
 */
public enum EFVersion implements IEnumStringBasedType {
    V1("1"),
    V2("2"),
    V3("3"),
    UNKNOWN("unknown");

    @NonNull
    private final String value;

    EFVersion(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    @Override
    public String getValue() {
        return value;
    }

    @NonNull
    public static EFVersion fromString(@Nullable String value) {
        // Lookup is by those digit strings, with UNKNOWN as the fallback.
        return IEnumStringBasedType.fromString(EFVersion.class, values(), value, UNKNOWN);
    }
}
