/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gt.interdevice_icc;

public class InterDeviceUtils {
    public static java.lang.Object createGenericAddress(java.lang.String peerAddress) {
        return null;
    }
    public static java.lang.String createSpecificNodeGDWearAddress(java.lang.String packageName, java.lang.String nodeId) {
        return null;
    }
    public static java.lang.String getNodeID(java.lang.String address) {
        return null;
    }
    public static boolean isInterDeviceAddress(java.lang.String address) {
        return false;
    }
}
