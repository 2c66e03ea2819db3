/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.logging;

public class AnalyticsTrace {
    public static java.lang.Object logTrace(java.lang.Class tag, java.lang.String message) {
        return null;
    }
    public static java.lang.Object logTraceDetail(java.lang.Class tag, java.lang.String message) {
        return null;
    }
}
