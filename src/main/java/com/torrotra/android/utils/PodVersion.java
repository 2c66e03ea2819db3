/*
 * Parses a dotted version string into integer parts and orders versions numerically, part by part.
 * is() builds one, and after() compares it against another string.
 */
package com.torrotra.android.utils;

import androidx.annotation.NonNull;

/**
 * A dotted version number such as "2.58.0.1962", compared part by part as numbers.
 */
public final class PodVersion implements Comparable<PodVersion> {

    @NonNull
    private final int[] parts;

    private PodVersion(@NonNull String version) {
        String[] tokens = version.trim().split("\\.");
        parts = new int[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            // Each token keeps only its leading digits: "1962b" becomes 1962, and a token with no
            // leading digit, such as "rc1", becomes 0.
            String digits = tokens[i].replaceAll("[^0-9].*$", "");
            parts[i] = digits.isEmpty() ? 0 : Integer.parseInt(digits);
        }
    }

    @NonNull
    public static PodVersion is(@NonNull String version) {
        return new PodVersion(version);
    }

    public boolean after(@NonNull String other) {
        return compareTo(new PodVersion(other)) > 0;
    }

    @Override
    public int compareTo(@NonNull PodVersion other) {
        // Missing parts count as zero, so "2.58" equals "2.58.0" and "2.58.1" is after "2.58".
        int length = Math.max(parts.length, other.parts.length);
        for (int i = 0; i < length; i++) {
            int a = i < parts.length ? parts[i] : 0;
            int b = i < other.parts.length ? other.parts[i] : 0;
            if (a != b) {
                return Integer.compare(a, b);
            }
        }
        return 0;
    }
}
