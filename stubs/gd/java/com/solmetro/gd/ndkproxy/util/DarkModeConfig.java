/*
 * Container runtime stand-in (the vendor runtime and its management server cannot be had): a plain
 * local replacement written from this app's callers. The runtime's MTD (mobile threat defence)
 * bridge that MtdConfig rests on: it serves this stand-in's MTD policy and keeps the data the app's
 * sensors push, without any threat analysis.
 */
package com.solmetro.gd.ndkproxy.util;

import com.solmetro.gd.GDAndroid;
import com.solmetro.gd.config.SecurityPolicy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DarkModeConfig {

    /** What the sensors pushed, by name: the latest value of each. */
    public static final Map<String, Object> collected = Collections.synchronizedMap(new HashMap<String, Object>());

    protected void init() throws ClassNotFoundException {
    }

    protected boolean isMTDEnabled() {
        return true;
    }

    protected boolean isContainerLocked() {
        return !GDAndroid.getInstance().isAuthorized();
    }

    protected void injectDataFloat(long time, String name, float value) {
        collected.put(name, value);
    }

    protected void injectDataString(long time, String name, String value) {
        collected.put(name, value);
    }

    protected void injectDataArray(long time, String name, Object[] value) {
        collected.put(name, value);
    }

    protected void injectDataHashMap(long time, String name, HashMap value) {
        collected.put(name, value);
    }

    /**
     * Data collection by the battery and installed-applications sensors, each collected once when
     * it starts (no poll start or interval); no APK scanning.
     */
    protected SecurityPolicy getMTDPolicy(boolean finishActivationIfNeeded) {
        SecurityPolicy policy = new SecurityPolicy();
        policy.mEnabled = true;
        policy.mDataCollection.mDataCollectionEnabled = true;
        policy.mDataCollection.mBatterySensorEnabled = true;
        policy.mDataCollection.mAppsSensorEnabled = true;
        return policy;
    }
}
