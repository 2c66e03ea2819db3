/*
 * Holds data-collection options as public mutable fields. There is a master switch, an upload
 * interval, an upload channel and three size caps. Ten sensor groups follow, and each one has an
 * enabled flag, a poll start and a poll interval. Every field starts at false or zero, so a new
 * instance has collection and every sensor off until something assigns them.
 */
package com.solmetro.gd.config;

public class DataCollectionSettings {

    public boolean mDataCollectionEnabled = false;
    public int mUploadInterval = 0;
    public int mUploadChannel = 0;
    /**
     * Size caps are long, while intervals and the channel are int; no range is checked here.
     */
    public long mUploadMaxSize = 0;
    public long mUploadCellularMaxSize = 0;
    public long mUploadMaxStorageSize = 0;

    /**
     * Each sensor group below uses the same three fields, and SecurityPolicy has a getter for
     * every one of them.
     */
    public boolean mAnalyticsIdentityEnabled = false;
    public int mAnalyticsIdentityPollStart = 0;
    public int mAnalyticsIdentityPollInterval = 0;

    public boolean mBatterySensorEnabled = false;
    public int mBatterySensorPollStart = 0;
    public int mBatterySensorPollInterval = 0;

    public boolean mThreadsSensorEnabled = false;
    public int mThreadsSensorPollStart = 0;
    public int mThreadsSensorPollInterval = 0;

    public boolean mAppsSensorEnabled = false;
    public int mAppsSensorPollStart = 0;
    public int mAppsSensorPollInterval = 0;

    public boolean mFilesSensorEnabled = false;
    public int mFilesSensorPollStart = 0;
    public int mFilesSensorPollInterval = 0;

    public boolean mPropertiesSensorEnabled = false;
    public int mPropertiesSensorPollStart = 0;
    public int mPropertiesSensorPollInterval = 0;

    public boolean mLibrariesSensorEnabled = false;
    public int mLibrariesSensorPollStart = 0;
    public int mLibrariesSensorPollInterval = 0;

    public boolean mNetworkingSensorEnabled = false;
    public int mNetworkingSensorPollStart = 0;
    public int mNetworkingSensorPollInterval = 0;

    public boolean mCertificateSensorEnabled = false;
    public int mCertificateSensorPollStart = 0;
    public int mCertificateSensorPollInterval = 0;

    public boolean mDeviceSecuritySensorEnabled = false;
    public int mDeviceSecuritySensorPollStart = 0;
    public int mDeviceSecuritySensorPollInterval = 0;
}
