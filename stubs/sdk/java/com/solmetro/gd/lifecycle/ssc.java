/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The network telemetry the events carry: the router (qvw/lqb) and WAN (omili/muf) addresses, known only
 * once the runtime's network probes have found them (they can't run here, so none is known); and the
 * activity last resumed (zxx).
 */
public class ssc {
    private static final ssc INSTANCE = new ssc();
    private String routerIp;
    private String wanIp;
    private WeakReference<Activity> resumed = new WeakReference<>(null);

    public static ssc ihm() {
        return INSTANCE;
    }
    public synchronized boolean qvw() {
        return routerIp != null;
    }
    public synchronized java.lang.String lqb() {
        return routerIp;
    }
    public synchronized boolean omili() {
        return wanIp != null;
    }
    public synchronized java.lang.String muf() {
        return wanIp;
    }
    public synchronized void zxx(Activity activity) {
        resumed = new WeakReference<>(activity);
    }
}
