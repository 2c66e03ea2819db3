/*
 * Gives callers a non-null byte array in place of a possibly null one.
 */
package com.torrotra.android.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Null-safe array helpers.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    @NonNull
    public static byte[] nullToEmpty(@Nullable byte[] array) {
        return array != null ? array : new byte[0];
    }
}
