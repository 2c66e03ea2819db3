package com.torrotra.android.profanity;

import androidx.annotation.Nullable;

/**
 * What the pod does with a profanity: block the text, warn, or only test (record) it.
 */
public enum ProfanityMode {
    Block,
    Warn,
    Test,
    Unknown;

    /**
     * The mode named by a string (case ignored); Unknown for anything else.
     */
    public static ProfanityMode fromString(@Nullable String value) {
        for (ProfanityMode mode : values()) {
            if (mode.name().equalsIgnoreCase(value)) {
                return mode;
            }
        }
        return Unknown;
    }
}
