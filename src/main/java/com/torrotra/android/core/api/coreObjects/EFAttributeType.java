/*
 * Names the field an expression-filter rule matched in. Each constant carries a camel-case string,
 * and lookups go by that string, not the constant name.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The field of a message or stream an expression-filter rule matched in.
 */
public enum EFAttributeType implements IEnumStringBasedType {
    TEXT("text"),
    ATTACHMENT("attachment"),
    ATTACHMENT_NAME("attachmentName"),
    ROOM_NAME("roomName"),
    ROOM_DESCRIPTION("roomDescription"),
    SIGNAL_NAME("signalName"),
    FILE_NAME("fileName"),
    FILE_CONTENT("fileContent"),
    UNKNOWN("unknown");

    @NonNull
    private final String value;

    EFAttributeType(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    @Override
    public String getValue() {
        return value;
    }

    @NonNull
    public static EFAttributeType fromString(@Nullable String value) {
        // Hands UNKNOWN to the shared string lookup as its fallback, so this never returns null.
        return IEnumStringBasedType.fromString(EFAttributeType.class, values(), value, UNKNOWN);
    }
}
