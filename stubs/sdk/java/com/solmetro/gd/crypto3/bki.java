/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.crypto3;

/** nlu: whether a text is missing or blank; zxx: whether analytics is on (the stored Analytics_Status). */
public class bki {
    public static boolean nlu(java.lang.String text) {
        return text == null || text.trim().isEmpty();
    }
    public static boolean zxx() {
        return ssc.dmjhw().dmjhw("Analytics_Status");
    }
}
