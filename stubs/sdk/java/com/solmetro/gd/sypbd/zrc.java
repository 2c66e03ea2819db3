/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.sypbd;

import com.solmetro.gd.analytics3.AnalyticsLogger;

/** The engine's log helper: debug (dmjhw), info (hul), error (nlu) and warning (zxx) lines through AnalyticsLogger. */
public class zrc {
    public static void dmjhw(java.lang.Class logClass, java.lang.String message) {
        AnalyticsLogger.logDebug(logClass, message);
    }
    public static void hul(java.lang.Class logClass, java.lang.String message) {
        AnalyticsLogger.logInfo(logClass, message);
    }
    public static void nlu(java.lang.Class logClass, java.lang.String message) {
        AnalyticsLogger.logError(logClass, message);
    }
    public static void zxx(java.lang.Class logClass, java.lang.String message) {
        AnalyticsLogger.logWarning(logClass, message);
    }
}
