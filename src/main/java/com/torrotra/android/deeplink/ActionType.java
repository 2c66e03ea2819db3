/*
 * Maps a deep link's string value to an action, with UNDEFINED passed as the fallback to the
 * shared string lookup.
 */
package com.torrotra.android.deeplink;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.IEnumStringBasedType;

public enum ActionType implements IEnumStringBasedType {
    START_MEETING("start_meeting"),
    RESET_PASSWORD("reset_password"),
    UNDEFINED("UNDEFINED");

    @NonNull
    final private String value;

    ActionType(@NonNull String value) {
        this.value = value;
    }

    /**
     * DeepLink feeds the link host here, so a host of start_meeting yields START_MEETING.
     */
    @NonNull
    public static ActionType fromString(@Nullable final String value) {
        return IEnumStringBasedType.fromString(ActionType.class, values(), value, UNDEFINED);
    }

    @NonNull
    public String getValue() {
        return value;
    }
}
