/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.spwnx;

public class zrc {
    public static java.lang.Object nlu(java.lang.Throwable throwable, java.lang.String tag, java.lang.String message) {
        return null;
    }
    public static void zxx(java.lang.String tag, java.lang.String message, android.content.pm.PackageManager.NameNotFoundException exception) {
    }
    public static void zxx(java.lang.Throwable throwable, java.lang.String tag, java.lang.String message) {
    }
}
