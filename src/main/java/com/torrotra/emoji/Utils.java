/*
 * Throws IllegalArgumentException with the given message when the reference is null, and otherwise
 * returns the reference, so the check can sit inline in an assignment.
 */
package com.torrotra.emoji;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Argument checks of the emoji package.
 */
public final class Utils {

    private Utils() {
    }

    @NonNull
    public static <T> T checkNotNull(@Nullable T reference, @NonNull String message) {
        if (reference == null) {
            throw new IllegalArgumentException(message);
        }
        return reference;
    }
}
