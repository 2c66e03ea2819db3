/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gt.MDMProvider;

public class MDMProviderListener {
    public java.lang.Object getEnrollmentFailureReason() {
        return null;
    }
    public void onComplianceStateChange(com.solmetro.gt.MDMProvider.ComplianceStatus p0) {
    }
    public void onDeviceID(java.lang.String p0) {
    }
    public void onEnrollmentKey(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
    }
    public java.lang.Object onStatusRequest() {
        return null;
    }
    public java.lang.Object onStatusRequestV2() {
        return null;
    }
}
