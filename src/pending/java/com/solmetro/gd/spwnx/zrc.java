/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.spwnx;

public class zrc {
    public static java.lang.Object nlu(java.lang.Throwable p0, java.lang.String p1, java.lang.String p2) {
        return null;
    }
    public static void zxx(java.lang.String p0, java.lang.String p1, android.content.pm.PackageManager.NameNotFoundException p2) {
    }
    public static void zxx(java.lang.Throwable p0, java.lang.String p1, java.lang.String p2) {
    }
}
