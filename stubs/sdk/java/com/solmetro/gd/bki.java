/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The container service: registers receivers for the container's notifications (through GDAndroid) and
 * hands out the application's configuration from the management server (which can't be had: none).
 */
public class bki extends ssc {
    public void zxx(BroadcastReceiver p0, IntentFilter p1) {
        GDAndroid.getInstance().registerReceiver(p0, p1);
    }
    public void zxx(BroadcastReceiver p0) {
        LocalBroadcastManager.getInstance(GDAndroid.getInstance().getApplicationContext()).unregisterReceiver(p0);
    }
    public Map<String, Object> zxx() {
        return new HashMap<>();
    }
}
