package com.torrotra.android.networkperformance;

/**
 * How fast responses arrive, from the measured throughput.
 */
public enum NetworkQuality {
    UNKNOWN,
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT
}
