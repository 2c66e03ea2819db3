/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.activation;

public class ActivationResponseListener {
    public static java.lang.Object reportError(int error, java.lang.Object firstExtra, java.lang.Object secondExtra, java.lang.Object thirdExtra, java.lang.String firstAppId, java.lang.String secondAppId, boolean flag) {
        return null;
    }
}
