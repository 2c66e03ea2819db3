package com.solmetro.gd.config;

/**
 * This controls sideload policy.
 */
public class SideloadSettings {
    /**
     * Whether sideload is enabled. Default: false.
     */
    public boolean mSideloadEnabled = false;
}
