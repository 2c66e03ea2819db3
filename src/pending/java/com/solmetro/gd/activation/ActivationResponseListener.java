/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.activation;

public class ActivationResponseListener {
    public static java.lang.Object reportError(int p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3, java.lang.String p4, java.lang.String p5, boolean p6) {
        return null;
    }
}
