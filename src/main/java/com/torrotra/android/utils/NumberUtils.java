/*
 * Turns nullable boxed numbers and strings into primitives, with 0 as the fallback for null or
 * unparsable input. Parse failures are logged as warnings through Timber before 0 is returned.
 */
package com.torrotra.android.utils;

import androidx.annotation.Nullable;

import timber.log.Timber;

public class NumberUtils {

    public static double nullToZero(final @Nullable Double number) {
        if (number == null) {
            return 0.0;
        }

        return number;
    }

    public static long nullToZero(final @Nullable Long number) {
        if (number == null) {
            return 0;
        }

        return number;
    }

    public static int nullToZero(final @Nullable Integer number) {
        if (number == null) {
            return 0;
        }

        return number;
    }

    public static long parseLongSafely(final @Nullable String number) {
        try {
            // Long.parseLong throws NumberFormatException for null too, so a null string also
            // returns 0. So do empty strings, padded input such as " 5", and values outside the
            // long range.
            return Long.parseLong(number);
        } catch (final NumberFormatException e) {
            Timber.w(e, "Error while parsing '%s' to long.", number);
            return 0;
        }
    }

    public static int parseIntSafely(final @Nullable String number) {
        try {
            // A number outside the int range, such as "3000000000", fails here and returns 0
            // instead of being truncated.
            return Integer.parseInt(number);
        } catch (final NumberFormatException e) {
            Timber.w(e, "Error while parsing '%s' to int.", number);
            return 0;
        }
    }
}
