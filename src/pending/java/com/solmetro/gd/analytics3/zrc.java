/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.analytics3;

public class zrc {
    public static void dmjhw(java.lang.Class<app.telemetry.AnalyticsInitializer> p0, java.lang.String p1) {
    }
    public static java.lang.Object hul(java.lang.Class<app.telemetry.AnalyticsInitializer> p0, java.lang.String p1) {
        return null;
    }
    public static java.lang.Object hul(java.lang.String p0, java.lang.String p1) {
        return null;
    }
    public static java.lang.Object rrm(java.lang.String p0, java.lang.String p1) {
        return null;
    }
    public static void zxx(android.app.Application p0) {
    }
    public static java.lang.Object zxx(java.lang.Class<app.telemetry.AnalyticsInitializer> p0, java.lang.String p1) {
        return null;
    }
}
