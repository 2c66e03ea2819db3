/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.authentication.ndkproxy.icc;

/** The app's re-authentication listener: asked to re-authenticate, told how it went. */
public interface ReauthProvider extends com.solmetro.gd.icc.IccStoreMarker {
    void onReauthRequested(java.lang.String reAuthToken, java.lang.String title, java.lang.String message, java.lang.Long startTime, java.lang.Long endTime, java.lang.Integer gracePeriod, java.lang.Boolean enforced, java.lang.Boolean requirePassword);
}
