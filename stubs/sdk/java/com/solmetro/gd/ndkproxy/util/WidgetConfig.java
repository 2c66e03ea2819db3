/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.util;

public class WidgetConfig {
    public java.lang.Object mAnalyticsIdentityEnabled;
    public java.lang.Object mAnalyticsIdentityPollInterval;
    public java.lang.Object mAnalyticsIdentityPollStart;
    public java.lang.Object mAppsSensorEnabled;
    public java.lang.Object mAppsSensorPollInterval;
    public java.lang.Object mAppsSensorPollStart;
    public java.lang.Object mBatterySensorEnabled;
    public java.lang.Object mBatterySensorPollInterval;
    public java.lang.Object mBatterySensorPollStart;
    public java.lang.Object mCertificateSensorEnabled;
    public java.lang.Object mCertificateSensorPollInterval;
    public java.lang.Object mCertificateSensorPollStart;
    public java.lang.Object mDataCollectionEnabled;
    public java.lang.Object mDeviceSecuritySensorEnabled;
    public java.lang.Object mDeviceSecuritySensorPollInterval;
    public java.lang.Object mDeviceSecuritySensorPollStart;
    public java.lang.Object mFilesSensorEnabled;
    public java.lang.Object mFilesSensorPollInterval;
    public java.lang.Object mFilesSensorPollStart;
    public java.lang.Object mLibrariesSensorEnabled;
    public java.lang.Object mLibrariesSensorPollInterval;
    public java.lang.Object mLibrariesSensorPollStart;
    public java.lang.Object mNetworkingSensorEnabled;
    public java.lang.Object mNetworkingSensorPollInterval;
    public java.lang.Object mNetworkingSensorPollStart;
    public java.lang.Object mPropertiesSensorEnabled;
    public java.lang.Object mPropertiesSensorPollInterval;
    public java.lang.Object mPropertiesSensorPollStart;
    public java.lang.Object mThreadsSensorEnabled;
    public java.lang.Object mThreadsSensorPollInterval;
    public java.lang.Object mThreadsSensorPollStart;
    public java.lang.Object mUploadCellularMaxSize;
    public java.lang.Object mUploadChannel;
    public java.lang.Object mUploadInterval;
    public java.lang.Object mUploadMaxSize;
    public java.lang.Object mUploadMaxStorageSize;
}
