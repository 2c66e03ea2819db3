/*
 * Names which key an expression-filter result is encrypted with; each constant's string equals its
 * own name.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Which key an expression-filter result is encrypted with.
 */
public enum EFEndUserKeyType implements IEnumStringBasedType {
    PUBLIC_KEY("PUBLIC_KEY"),
    CONTENT_KEY("CONTENT_KEY"),
    UNKNOWN("UNKNOWN");

    @NonNull
    private final String value;

    EFEndUserKeyType(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    @Override
    public String getValue() {
        return value;
    }

    @NonNull
    public static EFEndUserKeyType fromString(@Nullable String value) {
        // Passes UNKNOWN as the fallback to the shared lookup, so callers always get a constant.
        return IEnumStringBasedType.fromString(EFEndUserKeyType.class, values(), value, UNKNOWN);
    }
}
