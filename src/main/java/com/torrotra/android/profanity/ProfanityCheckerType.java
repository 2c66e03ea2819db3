package com.torrotra.android.profanity;

import androidx.annotation.NonNull;

/**
 * What a checked text belongs to. The order matters: ProfanityChecker switches on ordinals.
 */
public enum ProfanityCheckerType {
    MESSAGE("message"),
    ROOM_CREATE("roomCreate"),
    SIGNAL("signal"),
    ROOM_DETAIL("roomDetail");

    @NonNull
    private final String name;

    ProfanityCheckerType(@NonNull String name) {
        this.name = name;
    }

    /**
     * The name the violation report gives the checked field.
     */
    @NonNull
    public String getName() {
        return name;
    }
}
