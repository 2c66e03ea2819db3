/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.analytics3;

/**
 * The telemetry log helper: debug (dmjhw), info (hul), warning (rrm, zxx) lines through AnalyticsLogger;
 * zxx(Application) starts the analytics logging set-up for the application.
 */
public class zrc {
    public static void dmjhw(java.lang.Class p0, java.lang.String p1) {
        AnalyticsLogger.logDebug(p0, p1);
    }
    public static void hul(java.lang.Object p0, java.lang.String p1) {
        AnalyticsLogger.logInfo(p0, p1);
    }
    public static void rrm(java.lang.String p0, java.lang.String p1) {
        AnalyticsLogger.logWarning(p0, p1);
    }
    public static void zxx(android.app.Application p0) {
        AnalyticsLogger.initAnalytics(p0);
    }
    public static void zxx(java.lang.Class p0, java.lang.String p1) {
        AnalyticsLogger.logWarning(p0, p1);
    }
}
