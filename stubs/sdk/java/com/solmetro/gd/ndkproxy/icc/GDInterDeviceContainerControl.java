/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.icc;

public class GDInterDeviceContainerControl {
    public static java.lang.String getClientLibraryVersion() {
        return null;
    }
    public static boolean isSubContainerAllowed() {
        return false;
    }
    public static java.lang.Object onActivationResult(boolean success, java.lang.String linkKey, int reason, com.solmetro.gd.icc.IccUriParts iccUriParts) {
        return null;
    }
    public static java.lang.Object promptUserToAcceptValidationCode(java.lang.String validationCode) {
        return null;
    }
    public static java.lang.Object reportError(int errorCode) {
        return null;
    }
}
