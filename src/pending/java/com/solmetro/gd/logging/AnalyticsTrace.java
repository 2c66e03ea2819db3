/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.logging;

public class AnalyticsTrace {
    public static java.lang.Object logTrace(java.lang.Class p0, java.lang.String p1) {
        return null;
    }
    public static java.lang.Object logTraceDetail(java.lang.Class p0, java.lang.String p1) {
        return null;
    }
}
