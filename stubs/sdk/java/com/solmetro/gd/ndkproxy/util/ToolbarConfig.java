/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.util;

public class ToolbarConfig {
    public java.lang.Object mApkBlackListPriority;
    public java.lang.Object mApkWhiteListPriority;
    public java.lang.Object mAppsBlackList;
    public java.lang.Object mAppsWhiteList;
    public java.lang.Object mCertBlackList;
    public java.lang.Object mCertWhiteList;
    public java.lang.Object mEnabled;
    public java.lang.Object mSystemAppsScanEnabled;
}
