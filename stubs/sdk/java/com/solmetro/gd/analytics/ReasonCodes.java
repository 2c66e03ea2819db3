/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.analytics;

/** Names the engine's reason codes (10xx) and HTTP status codes for log lines. */
public class ReasonCodes {
    public static java.lang.String describe(int reasonCode) {
        switch (reasonCode) {
            case 1002: return "Network error";
            case 1003: return "Push channel not reachable";
            case 1004: return "Invalid request";
            case 1005: return "Server not reachable";
            case 1007: return "Analytics disabled";
            case 1008: return "Not entitled";
            case 1009: return "Error in generating Authorization Token";
            case 1010: return "Request timed out";
            case 1013: return "Server busy";
            case 1014: return "Server error";
            case 1015: return "Token timed out";
            default: return reasonCode >= 100 && reasonCode < 600 ? "HTTP " + reasonCode : "Unknown";
        }
    }
}
