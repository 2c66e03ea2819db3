/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.core;

public class SdkContext extends com.solmetro.gd.dec.Marker {
    private boolean shutdown;
    public boolean isShutdown() {
        return shutdown;
    }
    public void shutdown() {
        shutdown = true;
    }
    public static com.solmetro.gd.core.SdkContext getInstance() {
        return null;
    }
    public java.lang.Object getService(java.lang.String name) {
        return null;
    }
    public static boolean isBlocked() {
        return false;
    }
}
