package com.torrotra.android.utils;

/**
 * The app's clock, in one place.
 */
public final class ClockUtils {

    private ClockUtils() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
