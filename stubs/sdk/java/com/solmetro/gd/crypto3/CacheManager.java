/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.crypto3;

/** The engine's cache: the flags and crash times kept in the store ssc. */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    /** The crash times stored under "Crash_Array", or null when there are none. */
    public java.util.ArrayDeque<java.lang.String> getCrashTimestamps() {
        return ssc.dmjhw().list("Crash_Array");
    }
    public boolean getFlag(java.lang.String key) {
        return ssc.dmjhw().dmjhw(key);
    }
    public static com.solmetro.gd.crypto3.CacheManager getInstance() {
        return INSTANCE;
    }
    public static void remove(java.lang.String key) {
        ssc.dmjhw().remove(key);
    }
}
