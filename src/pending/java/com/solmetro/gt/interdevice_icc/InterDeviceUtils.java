/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gt.interdevice_icc;

public class InterDeviceUtils {
    public static java.lang.Object createGenericAddress(java.lang.String p0) {
        return null;
    }
    public static java.lang.Object createSpecificNodeGDWearAddress(java.lang.String p0, java.lang.String p1) {
        return null;
    }
    public static java.lang.Object getNodeID(java.lang.String p0) {
        return null;
    }
    public static boolean isInterDeviceAddress(java.lang.String p0) {
        return false;
    }
}
