package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Outcome of an information-compliance (expression filter) check, named as the server sends it.
 * The declaration order is relied on: callers switch on the ordinal, 3 for BLOCK and 4 for WARN
 * (MessageStateImageView, CreateRoomEFInteractionHandler).
 */
public enum EFResultStatus implements IEnumStringBasedType {
    OK("OK"),
    FLAG("FLAG"),
    ALERT("ALERT"),
    BLOCK("BLOCK"),
    WARN("WARN"),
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
