/*
 * Holds APK scanning options as public mutable fields: switches for scanning, system-app scanning
 * and list priority, plus app and certificate allow and block lists.
 */
package com.solmetro.gd.config;

import java.util.ArrayList;

public class ApkScanSettings {

    public boolean mEnabled                     = false;
    public boolean mSystemAppsScanEnabled       = false;
    public boolean mApkWhiteListPriority        = false;
    public boolean mApkBlackListPriority        = false;
    /**
     * These lists are raw ArrayLists, so SecurityPolicy copies out only their String elements.
     */
    public ArrayList mAppsWhiteList             = new ArrayList();
    public ArrayList mCertWhiteList             = new ArrayList();
    public ArrayList mAppsBlackList             = new ArrayList();
    public ArrayList mCertBlackList             = new ArrayList();
}
