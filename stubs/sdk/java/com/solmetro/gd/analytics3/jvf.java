/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.analytics3;

import com.solmetro.gd.logging.AnalyticsTrace;

/** The engine's log helper: warning (dmjhw), trace (hul, values kept out of the plain log) and verbose (nlu) lines. */
public class jvf {
    public static void dmjhw(java.lang.Class tag, java.lang.String message) {
        AnalyticsLogger.logWarning(tag, message);
    }
    public static void hul(java.lang.Class tag, java.lang.String message) {
        AnalyticsTrace.logTrace(tag, message);
    }
    public static void nlu(java.lang.Class tag, java.lang.String message) {
        AnalyticsLogger.logVerbose(tag, message);
    }
}
