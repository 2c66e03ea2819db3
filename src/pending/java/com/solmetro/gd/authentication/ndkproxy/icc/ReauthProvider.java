/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.authentication.ndkproxy.icc;

public class ReauthProvider {
    public static java.lang.Object onReauthRequested(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.Long p3, java.lang.Long p4, java.lang.Integer p5, java.lang.Boolean p6, java.lang.Boolean p7) {
        return null;
    }
    public static java.lang.Object onReauthResult(java.lang.String p0, int p1, int p2) {
        return null;
    }
    public static java.lang.Object onReauthResult(java.lang.String p0, java.lang.Integer p1, int p2) {
        return null;
    }
}
