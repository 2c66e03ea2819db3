/*
 * Holds a detection policy as public mutable fields: an enabled flag, an integer action code,
 * String lists for allow, block, enabled-app and URL entries, and flags for on-device, off-device
 * and remote detection modes. All flags start false and all lists start empty.
 */
package com.solmetro.gd.config;

import java.util.ArrayList;

public class DetectionPolicy {

    public boolean       mEnabled                      = false;
    public int           mAction                       = 0;
    public ArrayList<String> mWhiteList                    = new ArrayList<String>();
    public ArrayList<String> mBlackList                    = new ArrayList<String>();
    public ArrayList<String> mEnabledApps                  = new ArrayList<String>();
    public ArrayList<String> mBBInfraWhitelistUrls         = new ArrayList<String>(); 

    public boolean       mOffdeviceActionOverride      = false;
    public boolean       mOffdeviceDetection           = false;
    public boolean       mOndeviceActionOverride       = false;
    public boolean       mOndeviceDetection            = false;
    public boolean       mRemoteDetectionHash          = false;
    public boolean       mRemoteDetectionPlain         = false;
}
