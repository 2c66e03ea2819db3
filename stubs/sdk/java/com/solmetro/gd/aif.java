/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd;

import java.util.Collections;

/**
 * Entitlement requests to the management server, which can't be had: each completes (reason 0) with no
 * entitled versions, i.e. not entitled.
 */
public class aif {
    private static final aif INSTANCE = new aif();
    public static aif zxx() {
        return INSTANCE;
    }
    public void zxx(java.lang.String p0, GDEntitlementVersionsRequestCallback p1) {
        p1.onReceivedEntitlementVersions(0, 0, Collections.<GDVersion>emptyList());
    }
}
