/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gt.MDMProvider;

/** What the device management app answers through the provider service. */
public interface MDMProviderListener {
    String getEnrollmentFailureReason();
    void onComplianceStateChange(com.solmetro.gt.MDMProvider.ComplianceStatus status);
    void onDeviceID(java.lang.String deviceId);
    void onEnrollmentKey(java.lang.String version, java.lang.String keyId, java.lang.String encryptedKey);
    boolean onStatusRequest();
    MDMStatus onStatusRequestV2();
}
