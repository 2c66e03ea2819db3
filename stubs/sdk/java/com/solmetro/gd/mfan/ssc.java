/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.mfan;

/** The enterprise-id service: nlu tells whether shared ids are switched off; zxx refreshes its data. */
public class ssc {
    private static final ssc INSTANCE = new ssc();
    private boolean sharedIdOff;
    public static ssc dmjhw() {
        return INSTANCE;
    }
    public boolean nlu() {
        return sharedIdOff;
    }
    public void zxx() {
    }
}
