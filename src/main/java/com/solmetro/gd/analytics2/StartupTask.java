package com.solmetro.gd.analytics2;

import app.telemetry.DeviceInfo;

import com.garrobex.analytics.analyticsengine.AnalyticsManager;
import com.solmetro.gd.fileaccess.FileAccess;

/**
 * @brief: This class is used to perform startupTask
 * for session tracker
 */
public class StartupTask implements Runnable {

    /**Creates a StartupTask instance used to perform startupTask
     * for session tracker
     *
     * @param sessionTracker instance of the SessionTracker, unused
     */
    public StartupTask(SessionTracker sessionTracker) {

    }
    /**
     * Waits for file access to be ready, then registers the app state receiver and fetches the
     * geolocation entitlement.
     *
     * @see FileAccess#awaitReady
     */
    @Override
    public void run() {
        // The work runs only inside the completion listener. The receiver is registered and the
        // entitlement fetched even when success is false.
        FileAccess.awaitReady(new FileAccess.CompletionListener() {
            @Override
            public void onComplete(final boolean success) {
                AnalyticsManager manager = (AnalyticsManager) DeviceInfo.analyticsEngine;
                manager.registerAppStateReceiver();
                manager.fetchGeoLocationEntitlement();
            }
        });
    }
}
