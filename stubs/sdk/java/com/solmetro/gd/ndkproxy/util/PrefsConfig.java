/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.util;

public abstract class PrefsConfig {
    public static java.lang.Object initDeviceInfo(java.lang.String platformVersion, java.lang.String platformName, java.lang.String deviceID, java.lang.String deviceVersion, java.lang.String deviceName, java.lang.String gdVersion, int gdProtocolVersion, java.lang.String configurationName, java.lang.String wsgURL, java.lang.String isGWConnect, java.lang.String wsgCert, java.lang.String isGWReconnect, java.lang.String wsgGWList, java.lang.String os_id, java.lang.String displayType) {
        return null;
    }
    public void ndkInit() {
    }
}
