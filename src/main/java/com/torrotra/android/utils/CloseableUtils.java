/*
 * Closes a resource if there is one and logs failures from close instead of passing them on; the
 * Cursor overload routes through the Closeable one.
 */
package com.torrotra.android.utils;

import android.database.Cursor;

import androidx.annotation.Nullable;

import java.io.Closeable;

import timber.log.Timber;

/**
 * Closes resources, ignoring null and failures.
 */
public final class CloseableUtils {

    private CloseableUtils() {
    }

    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // Catches any Exception, not only IOException, so runtime failures from close are
                // logged here as well.
                Timber.w(e, "Could not close %s", closeable);
            }
        }
    }

    public static void closeQuietly(@Nullable Cursor cursor) {
        // The cast picks the Closeable overload; without it the call would resolve back to this
        // method and recurse.
        closeQuietly((Closeable) cursor);
    }
}
