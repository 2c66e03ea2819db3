/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.logging;

public class zrc {
    public static void hul(java.lang.Throwable origin, java.lang.String tag, java.lang.String message) {
    }
    public static void zxx(java.lang.String tag, java.lang.String message, java.io.IOException exception) {
    }
    public static void zxx(java.lang.String tag, java.lang.String message, java.lang.Exception exception) {
    }
    public static void zxx(java.lang.String tag, java.lang.String message, java.security.NoSuchAlgorithmException exception) {
    }
    public static void zxx(java.lang.Throwable origin, java.lang.String tag, java.lang.String message) {
    }
}
