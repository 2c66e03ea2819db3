/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.ndkproxy.icc;

public class GDInterDeviceContainerControl {
    public static java.lang.Object getClientLibraryVersion() {
        return null;
    }
    public static boolean isSubContainerAllowed() {
        return false;
    }
    public static java.lang.Object onActivationResult(boolean p0, java.lang.String p1, int p2, com.solmetro.gd.icc.IccUriParts p3) {
        return null;
    }
    public static java.lang.Object promptUserToAcceptValidationCode(java.lang.String p0) {
        return null;
    }
    public static java.lang.Object reportError(int p0) {
        return null;
    }
}
