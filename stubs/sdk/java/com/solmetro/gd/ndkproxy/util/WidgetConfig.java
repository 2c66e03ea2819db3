/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.util;

public class WidgetConfig {
    public boolean mAnalyticsIdentityEnabled;
    public int mAnalyticsIdentityPollInterval;
    public int mAnalyticsIdentityPollStart;
    public boolean mAppsSensorEnabled;
    public int mAppsSensorPollInterval;
    public int mAppsSensorPollStart;
    public boolean mBatterySensorEnabled;
    public int mBatterySensorPollInterval;
    public int mBatterySensorPollStart;
    public boolean mCertificateSensorEnabled;
    public int mCertificateSensorPollInterval;
    public int mCertificateSensorPollStart;
    public boolean mDataCollectionEnabled;
    public boolean mDeviceSecuritySensorEnabled;
    public int mDeviceSecuritySensorPollInterval;
    public int mDeviceSecuritySensorPollStart;
    public boolean mFilesSensorEnabled;
    public int mFilesSensorPollInterval;
    public int mFilesSensorPollStart;
    public boolean mLibrariesSensorEnabled;
    public int mLibrariesSensorPollInterval;
    public int mLibrariesSensorPollStart;
    public boolean mNetworkingSensorEnabled;
    public int mNetworkingSensorPollInterval;
    public int mNetworkingSensorPollStart;
    public boolean mPropertiesSensorEnabled;
    public int mPropertiesSensorPollInterval;
    public int mPropertiesSensorPollStart;
    public boolean mThreadsSensorEnabled;
    public int mThreadsSensorPollInterval;
    public int mThreadsSensorPollStart;
    public long mUploadCellularMaxSize;
    public int mUploadChannel;
    public int mUploadInterval;
    public long mUploadMaxSize;
    public long mUploadMaxStorageSize;
}
