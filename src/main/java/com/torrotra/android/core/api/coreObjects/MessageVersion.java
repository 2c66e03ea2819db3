/*
 * Names the format version of a message; SOCIAL_MESSAGE is written without the underscore, as
 * "SOCIALMESSAGE".
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The format version of a message.
 */
public enum MessageVersion implements IEnumStringBasedType {
    MAESTRO("MAESTRO"),
    SOCIAL_MESSAGE("SOCIALMESSAGE");

    @NonNull
    private final String value;

    MessageVersion(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    @Override
    public String getValue() {
        return value;
    }

    @NonNull
    public static MessageVersion fromString(@Nullable String value) {
        // With no unknown constant, MAESTRO is the fallback, so any unrecognised string is treated
        // as MAESTRO.
        return IEnumStringBasedType.fromString(MessageVersion.class, values(), value, MAESTRO);
    }
}
