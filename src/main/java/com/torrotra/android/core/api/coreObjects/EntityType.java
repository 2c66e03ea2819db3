/*
 * Names the kind of an entity inside a message. Two constants carry strings unlike their names:
 * USER_MENTION uses "USER_FOLLOW" and WEB_URL uses "URL".
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The kind of an entity inside a message.
 */
public enum EntityType implements IEnumStringBasedType {
    USER_MENTION("USER_FOLLOW"),
    KEYWORD("KEYWORD"),
    WEB_URL("URL"),
    UNKNOWN("unknown");

    @NonNull
    private final String value;

    EntityType(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    @Override
    public String getValue() {
        return value;
    }

    @NonNull
    public static EntityType fromString(@Nullable String value) {
        // Parses by the carried string, so "USER_FOLLOW" gives USER_MENTION, and UNKNOWN is the
        // fallback.
        return IEnumStringBasedType.fromString(EntityType.class, values(), value, UNKNOWN);
    }
}
