/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.crypto3;

public class CacheManager {
    public static java.lang.Object getCrashTimestamps() {
        return null;
    }
    public java.lang.Object getFlag(java.lang.String p0) {
        return null;
    }
    public static com.solmetro.gd.crypto3.CacheManager getInstance() {
        return null;
    }
    public static void remove(java.lang.String p0) {
    }
}
