/*
 * Keeps a per-package cache of application details. The cache is filled by a full scan of
 * installed packages and then kept current by a package broadcast receiver. collect rescans only
 * while the cache is null, that is after start or stop, and marks the rescan in latestApplications
 * so the next sendData pushes the whole cache as one array. Between rescans, installs, upgrades
 * and removals are pushed one by one as their broadcasts arrive. Every access to the cache map,
 * from the receiver or from the collecting side, happens while holding the sensor's lock.
 */
package app.monitor.sensor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;


import com.garrobex.security.mtd.datacollection.SensorType;
import com.solmetro.gd.logging.zrc;

import java.util.HashMap;

/**
 * Collect data on installed applications
 */
public class ApplicationsSensor extends AppInfoSensor {


    /**
     * Intent receiver for application installation
     */
    public class PackageReceiver extends BaseReceiver {

        /**
         * 'now' is captured before the detail lookup, so each pushed event carries the broadcast's
         * arrival time.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            final long now = System.currentTimeMillis();

            if (intent == null) return;

            String action = intent.getAction();
            // Package broadcasts name the package in a package: URI, so without a URI there is
            // nothing to look up.
            if (action == null || intent.getData() == null) return;

            switch (action) {
                case Intent.ACTION_PACKAGE_ADDED: {
                    // During an upgrade the system also sends a removal and an addition flagged as
                    // replacing. Skipping both here and in the removal case leaves a single
                    // applicationsUpdated event per upgrade.
                    if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) break;
                    zrc.zxx(new Throwable(), "DCAS"," " + intent.getData().getSchemeSpecificPart());
                    String packageName = intent.getData().getSchemeSpecificPart();
                    HashMap<String, Object> appMap = getAppInfo(packageName);
                    // Packages whose detail map comes back empty are neither cached nor reported.
                    if (!appMap.isEmpty()) {
                        synchronized (ApplicationsSensor.this) {
                            // The cache is null before the first scan and after stop. The event is
                            // still pushed then, and the next full scan lists the package anyway.
                            if (applications != null) applications.put(packageName, appMap);
                        }
                        helper.pushHashMap(now, "applicationsAdded", appMap);
                    }
                    break;
                }
                case Intent.ACTION_PACKAGE_REPLACED: {
                    zrc.zxx(new Throwable(), "DCAS"," " + intent.getData().getSchemeSpecificPart());
                    String packageName = intent.getData().getSchemeSpecificPart();
                    HashMap<String, Object> appMap = getAppInfo(packageName);
                    if (!appMap.isEmpty()) {
                        synchronized (ApplicationsSensor.this) {
                            if (applications != null) applications.put(packageName, appMap);
                        }
                        helper.pushHashMap(now, "applicationsUpdated", appMap);
                    }
                    break;
                }
                case Intent.ACTION_PACKAGE_REMOVED: {
                    if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) break;
                    zrc.zxx(new Throwable(), "DCAS"," " + intent.getData().getSchemeSpecificPart());
                    String packageName = intent.getData().getSchemeSpecificPart();
                    HashMap<String, Object> appMap;
                    synchronized (ApplicationsSensor.this) {
                        // Details come from the cache rather than getAppInfo, because the package
                        // is already gone. A package that was never cached produces no removal
                        // event.
                        appMap = applications != null ? applications.remove(packageName) : null;
                    }
                    if (appMap != null) {
                        helper.pushHashMap(now, "applicationsRemoved", appMap);
                    }
                    break;
                }
                default:
                    zrc.hul(new Throwable(), "DCAS", "");
            }
        }
    }

    public static ApplicationsSensor instance;

    public PackageReceiver packageReceiver = new PackageReceiver();
    /**
     * Maps package name to detail map. Null means a full rescan is due on the next collect.
     */
    public HashMap<String, HashMap<String, Object>> applications = null;
    /**
     * Set to the new cache only by a collect that rescanned, and cleared at the start of every
     * collect, so sendData sends the full list once per rescan.
     */
    public HashMap<String, HashMap<String, Object>> latestApplications = null;

    public ApplicationsSensor() {
        super();
        this.sensorId = SensorType.APPLICATIONS_SENSOR.getCode();

    }

    @Override
    public void start(final Context ctx) throws Exception {
        super.start(ctx);
        zrc.zxx(new Throwable(), "DCAS","");

        IntentFilter appInstallFilter = new IntentFilter();
        appInstallFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        appInstallFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        appInstallFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Without the package data scheme the filter would not match these broadcasts, because
        // they carry package: URIs.
        appInstallFilter.addDataScheme("package");
        ctx.registerReceiver(packageReceiver, appInstallFilter);
    }

    @Override
    public void sendData() {
        android.util.Log.v("DCAS", "");
        // The full list goes out only after a rescan. Other changes were already pushed by the
        // receiver.
        if (latestApplications != null) {
            Object[] apps;
            synchronized (this) {
                // This reads the live cache, which may already include receiver updates made after
                // the scan.
                apps = applications.values().toArray();
            }
            helper.pushArray(timestamp, "applications", apps);
        }
        // lastSentTime is recorded even when nothing was pushed.
        lastSentTime = timestamp;
    }

    @Override
    public void collect() {

        long now = System.currentTimeMillis();
        timestamp = now;

        android.util.Log.v("DCAS", "");
        boolean needToCollect = false;
        synchronized (this) {
            // Rescan only when the cache was cleared; otherwise the receiver keeps it current.
            needToCollect = (applications == null);
        }
        latestApplications = null;
        if (started && needToCollect) {
            // The new cache is built outside the lock, so receiver updates are not held up for the
            // whole package walk, and it is then swapped in under the lock.
            HashMap<String, HashMap<String, Object>> recollectedApplications = new HashMap<String, HashMap<String, Object>>();
            for (PackageInfo pkg : packageManager.getInstalledPackages(0)) {
                HashMap<String, Object> appMap = getAppInfo(pkg.packageName);
                if (!appMap.isEmpty()) {
                    recollectedApplications.put(pkg.packageName, appMap);
                }
            }
            synchronized (this) {
                applications = recollectedApplications;
                latestApplications = recollectedApplications;
            }
        }
        // The timestamp is refreshed after the scan, so sendData reports when collection finished.
        now = System.currentTimeMillis();
        timestamp = now;
    }

    @Override
    public void stop(Context context) {
        android.util.Log.v("DCAS", "");
        // Unregistering a receiver that was never registered throws, so this is done only after
        // start.
        if (this.started) {
            context.unregisterReceiver(packageReceiver);
        }
        synchronized (this) {
            // Clearing the cache makes the first collect after the next start do a full rescan.
            this.applications = null;
        }
        super.stop(context);
    }
}
