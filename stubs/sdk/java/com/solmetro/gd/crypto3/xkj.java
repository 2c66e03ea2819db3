/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.crypto3;

/** The key-value store the telemetry reads device values from; kept in the store ssc. */
public class xkj implements KeyValueStore {
    public boolean contains(java.lang.String key) {
        return ssc.dmjhw().contains(key);
    }
    public java.lang.String getString(java.lang.String key) {
        return ssc.dmjhw().getString(key);
    }
    public void putString(java.lang.String key, java.lang.String value) {
        ssc.dmjhw().putString(key, value);
    }
    public void putBoolean(java.lang.String key, boolean value) {
        ssc.dmjhw().zxx(key, value);
    }
    public boolean nlu(java.lang.String key) {
        return ssc.dmjhw().dmjhw(key);
    }
    public void zxx(java.lang.String key, boolean value) {
        putBoolean(key, value);
    }
}
