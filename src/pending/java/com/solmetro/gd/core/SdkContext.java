/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.core;

public class SdkContext {
    public static com.solmetro.gd.core.SdkContext getInstance() {
        return null;
    }
    public java.lang.Object getService(java.lang.String p0) {
        return null;
    }
    public static boolean isBlocked() {
        return false;
    }
}
