/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.garrobex.security.threat.bis.ndkproxy;

public class BISThreatStatusListenerImpl {
    public void onNewGeoZoneStatus(java.lang.String p0, java.lang.String p1) {
    }
    public void onNewIdentityStatus(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
    }
    public void resetThreatStatus() {
    }
}
