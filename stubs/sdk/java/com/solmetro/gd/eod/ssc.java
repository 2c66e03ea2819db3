/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.eod;

/** Holds the key-store clean-up helper the analytics set-up installs. */
public class ssc {
    private static zrc helper = new bki();
    public static zrc zxx() {
        return helper;
    }
    public static void zxx(com.solmetro.gd.eod.bki newHelper) {
        helper = newHelper;
    }
}
