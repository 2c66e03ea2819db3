/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd;

import java.util.List;

/** Answer to an entitlement request: the entitled versions (none when not entitled); reason 0 means it completed. */
public interface GDEntitlementVersionsRequestCallback {
    void onReceivedEntitlementVersions(int statusCode, int reason, List<GDVersion> versions);
}
