/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.crypto3;

/** The key-value store the telemetry reads device values from; kept in the store ssc. */
public class xkj implements KeyValueStore {
    public boolean contains(java.lang.String p0) {
        return ssc.dmjhw().contains(p0);
    }
    public java.lang.String getString(java.lang.String p0) {
        return ssc.dmjhw().getString(p0);
    }
    public void putString(java.lang.String p0, java.lang.String p1) {
        ssc.dmjhw().putString(p0, p1);
    }
    public void putBoolean(java.lang.String p0, boolean p1) {
        ssc.dmjhw().zxx(p0, p1);
    }
    public boolean nlu(java.lang.String p0) {
        return ssc.dmjhw().dmjhw(p0);
    }
    public void zxx(java.lang.String p0, boolean p1) {
        putBoolean(p0, p1);
    }
}
