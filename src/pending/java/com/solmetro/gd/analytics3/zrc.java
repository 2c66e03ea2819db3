/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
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
