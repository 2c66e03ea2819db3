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
    public static void dmjhw(java.lang.Class tag, java.lang.String message) {
        AnalyticsLogger.logDebug(tag, message);
    }
    public static void hul(java.lang.Object tag, java.lang.String message) {
        AnalyticsLogger.logInfo(tag, message);
    }
    public static void rrm(java.lang.String tag, java.lang.String message) {
        AnalyticsLogger.logWarning(tag, message);
    }
    public static void zxx(android.app.Application application) {
        AnalyticsLogger.initAnalytics(application);
    }
    public static void zxx(java.lang.Class tag, java.lang.String message) {
        AnalyticsLogger.logWarning(tag, message);
    }
}
