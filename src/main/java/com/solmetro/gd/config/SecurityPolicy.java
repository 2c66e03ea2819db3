/*
 * Groups the security configuration: top-level upload switches, Wi-Fi and cellular size limits,
 * and nested ApkScanSettings, SideloadSettings and DataCollectionSettings objects created along
 * with the policy. Callers read it through thin getters that return a field directly. Only the
 * list getters do any work: they pass the raw APK lists through convertToGeneric to get a new
 * typed copy. Every field is public and mutable, so a getter returns whatever was last assigned.
 * Nothing here validates ranges or coordinates access across threads.
 */
package com.solmetro.gd.config;

import java.util.ArrayList;
import java.util.List;

public class SecurityPolicy {
    /**
     * isEnabled reads this master switch, but no other getter checks it, so each nested flag must
     * be checked on its own.
     */
    public boolean        mEnabled                      = false;
    public boolean        mWifiUpload                   = false;
    /**
     * Monthly limit and max APK size are kept per network type; the Wi-Fi and cellular values are
     * independent and both default to zero.
     */
    public long           mWifiMonthlylimit             = 0;
    public long           mWifiMaxApkSize               = 0;
    public boolean        mCellularUpload               = false;
    public long           mCellMonthlylimit             = 0;
    public long           mCellMaxApkSize               = 0;
    /**
     * Nested settings are created eagerly, so the delegating getters below dereference a non-null
     * object unless a caller assigns null to these public fields.
     */
    public ApkScanSettings mApk                         = new ApkScanSettings ();
    public SideloadSettings mApkSideload                = new SideloadSettings ();
    public DataCollectionSettings mDataCollection       = new DataCollectionSettings ();
    /**
     * Builds a new list that holds only the String elements, in their original order. Anything
     * else is skipped, including null, because instanceof is false for null. Iterating as Object
     * matters because the APK fields are raw lists that may hold any type, and a typed loop would
     * throw ClassCastException. A null list argument throws NullPointerException. Example: ["a",
     * 5, null, "b"] becomes ["a", "b"].
     */
    public List<String>   convertToGeneric(final List<String> list) {
        final List<String> ret = new ArrayList<>();
        for(final Object obj : list) {
            if (obj instanceof String) {
                ret.add((String) obj);
            }
        }
        return ret;
    }
    /**
     * Returns a copy, so changing the result leaves mApk.mAppsBlackList untouched; the other three
     * list getters behave the same way.
     */
    public final List<String> getAppsBlackList(){
        return convertToGeneric(mApk.mAppsBlackList);
    }
    public final List<String> getAppsWhiteList(){
        return convertToGeneric(mApk.mAppsWhiteList);
    }
    /**
     * Returns the stored value unchanged, including the zero default.
     */
    public final long getCellularMaxApkSize(){
        return mCellMaxApkSize;
    }
    public final long getCellularMonthlyLimit(){
        return mCellMonthlylimit;
    }
    public final List<String> getCertBlackList(){
        return convertToGeneric(mApk.mCertBlackList);
    }
    public final List<String> getCertWhiteList(){
        return convertToGeneric(mApk.mCertWhiteList);
    }
    /**
     * Each data-collection getter returns the matching mDataCollection field with no conversion,
     * so start and interval come back in whatever unit they were stored in.
     */
    public int getDataCollectionAnalyticsIdentitySensorPollInterval(){
        return mDataCollection.mAnalyticsIdentityPollInterval;
    }
    public int getDataCollectionAnalyticsIdentitySensorPollStart(){
        return mDataCollection.mAnalyticsIdentityPollStart;
    }
    public int getDataCollectionAppsSensorPollInterval(){
        return mDataCollection.mAppsSensorPollInterval;
    }
    public int getDataCollectionAppsSensorPollStart(){
        return mDataCollection.mAppsSensorPollStart;
    }
    public int getDataCollectionBatterySensorPollInterval(){
        return mDataCollection.mBatterySensorPollInterval;
    }
    public int getDataCollectionBatterySensorPollStart(){
        return mDataCollection.mBatterySensorPollStart;
    }
    public int getDataCollectionCertificateSensorPollInterval(){
        return mDataCollection.mCertificateSensorPollInterval;
    }
    public int getDataCollectionCertificateSensorPollStart(){
        return mDataCollection.mCertificateSensorPollStart;
    }
    public int getDataCollectionDeviceSecuritySensorPollInterval(){
        return mDataCollection.mDeviceSecuritySensorPollInterval;
    }
    public int getDataCollectionDeviceSecuritySensorPollStart(){
        return mDataCollection.mDeviceSecuritySensorPollStart;
    }
    public int getDataCollectionFilesSensorPollInterval(){
        return mDataCollection.mFilesSensorPollInterval;
    }
    public int getDataCollectionFilesSensorPollStart(){
        return mDataCollection.mFilesSensorPollStart;
    }
    public int getDataCollectionLibrariesSensorPollInterval(){
        return mDataCollection.mLibrariesSensorPollInterval;
    }
    public int getDataCollectionLibrariesSensorPollStart(){
        return mDataCollection.mLibrariesSensorPollStart;
    }
    public int getDataCollectionNetworkingSensorPollInterval(){
        return mDataCollection.mNetworkingSensorPollInterval;
    }
    public int getDataCollectionNetworkingSensorPollStart(){
        return mDataCollection.mNetworkingSensorPollStart;
    }
    public int getDataCollectionPropertiesSensorPollInterval(){
        return mDataCollection.mPropertiesSensorPollInterval;
    }
    public int getDataCollectionPropertiesSensorPollStart(){
        return mDataCollection.mPropertiesSensorPollStart;
    }
    public int getDataCollectionThreadsSensorPollInterval(){
        return mDataCollection.mThreadsSensorPollInterval;
    }
    public int getDataCollectionThreadsSensorPollStart(){
        return mDataCollection.mThreadsSensorPollStart;
    }
    public long getDataCollectionUploadCellularMaxSize(){
        return mDataCollection.mUploadCellularMaxSize;
    }
    public int getDataCollectionUploadChannel(){
        return mDataCollection.mUploadChannel;
    }
    public int getDataCollectionUploadInterval(){
        return mDataCollection.mUploadInterval;
    }
    public long getDataCollectionUploadMaxStorageSize(){
        return mDataCollection.mUploadMaxStorageSize;
    }
    public final long getWiFiMaxApkSize(){
        return mWifiMaxApkSize;
    }
    public final long getWiFiMonthlyLimit(){
        return mWifiMonthlylimit;
    }
    /**
     * Whitelist and blacklist priority are separate flags, and nothing here stops both from being
     * true, or both false.
     */
    public boolean isApkBlackListPriority(){
        return mApk.mApkBlackListPriority;
    }
    public boolean isApkScanningEnabled(){
        return mApk.mEnabled;
    }
    public boolean isApkScanningSystemAppsEnabled(){
        return mApk.mSystemAppsScanEnabled;
    }
    public boolean isApkSideloadEnabled(){
        return mApkSideload.mSideloadEnabled;
    }
    public boolean isApkWhiteListPriority(){
        return mApk.mApkWhiteListPriority;
    }
    public boolean isCellularUploadEnabled(){
        return mCellularUpload;
    }
    public boolean isDataCollectionAnalyticsIdentitySensorEnabled(){
        return mDataCollection.mAnalyticsIdentityEnabled;
    }
    public boolean isDataCollectionAppsSensorEnabled(){
        return mDataCollection.mAppsSensorEnabled;
    }
    public boolean isDataCollectionBatterySensorEnabled(){
        return mDataCollection.mBatterySensorEnabled;
    }
    public boolean isDataCollectionCertificateSensorEnabled(){
        return mDataCollection.mCertificateSensorEnabled;
    }
    public boolean isDataCollectionDeviceSecuritySensorEnabled(){
        return mDataCollection.mDeviceSecuritySensorEnabled;
    }
    /**
     * The per-sensor getters still return their stored flags when this master flag is false.
     */
    public boolean isDataCollectionEnabled(){
        return mDataCollection.mDataCollectionEnabled;
    }
    public boolean isDataCollectionFilesSensorEnabled(){
        return mDataCollection.mFilesSensorEnabled;
    }
    public boolean isDataCollectionLibrariesSensorEnabled(){
        return mDataCollection.mLibrariesSensorEnabled;
    }
    public boolean isDataCollectionNetworkingSensorEnabled(){
        return mDataCollection.mNetworkingSensorEnabled;
    }
    public boolean isDataCollectionPropertiesSensorEnabled(){
        return mDataCollection.mPropertiesSensorEnabled;
    }
    public boolean isDataCollectionThreadsSensorEnabled(){
        return mDataCollection.mThreadsSensorEnabled;
    }
    /**
     * Returns the long upload size cap, not a boolean, even though it has an is-prefix.
     */
    public long isDataCollectionUploadMaxSize(){
        return mDataCollection.mUploadMaxSize;
    }
    public boolean isEnabled(){
        return mEnabled;
    }
    public boolean isWiFiUploadEnabled(){
        return mWifiUpload;
    }
}
