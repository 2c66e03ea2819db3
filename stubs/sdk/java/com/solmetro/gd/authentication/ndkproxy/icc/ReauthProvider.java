/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.authentication.ndkproxy.icc;

/** The app's re-authentication listener: asked to re-authenticate, told how it went. */
public interface ReauthProvider extends com.solmetro.gd.icc.IccStoreMarker {
    void onReauthRequested(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.Long p3, java.lang.Long p4, java.lang.Integer p5, java.lang.Boolean p6, java.lang.Boolean p7);
}
