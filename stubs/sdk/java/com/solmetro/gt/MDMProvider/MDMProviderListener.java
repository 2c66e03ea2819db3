/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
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
