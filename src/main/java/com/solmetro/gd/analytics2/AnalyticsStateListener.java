package com.solmetro.gd.analytics2;

import app.telemetry.DeviceInfo;

import com.garrobex.analytics.analyticsengine.AnalyticsManager;
import com.solmetro.gd.actions.ActionCenter;
import com.solmetro.gd.state.StateListener;

/**
 * Notifies the ActionCenter of Analytics approval.
 *
 * Additionally, when Analytics is ready and the device flag is set, the SessionTracker state is refreshed.
 *
 * @see StateListener
 * @see ActionCenter
 */
public class AnalyticsStateListener implements StateListener {

    /** The SessionTracker to track session interval */
    public final SessionTracker session;

    /** Creates an AnalyticsStateListener to listen to State change
     *
     * @param session instance of the SessionTracker to track session interval
     * */
    public AnalyticsStateListener(SessionTracker session) {
        this.session = session;
    }

    /**
     * Refreshes the SessionTracker state if Analytics is ready and the device flag is set, then notifies the
     * Action Center of Analytics approval.
     *
     * @see AnalyticsManager#isAnalyticsReady
     * @see AnalyticsManager#getDeviceFlag
     * @see SessionTracker#refreshState
     */
    @Override
    public void onAnalyticsApproved() {
        // The engine is assumed to be an AnalyticsManager; any other type throws
        // ClassCastException.
        AnalyticsManager manager = (AnalyticsManager) DeviceInfo.analyticsEngine;

        // The session is refreshed only when Analytics is ready and the device flag is set. The
        // Action Center is notified in every case.
        if(manager.isAnalyticsReady() && manager.getDeviceFlag()){
            session.refreshState();
        }
        // Notify the Action Center of Analytics approval.
        ActionCenter.getInstance().notifyAnalyticsApproved();
    }

    /**
     * Not Implemented.
     */
    @Override
    public void onUnauthorizeAnalytics() {
    }

    /**
     * Not Implemented.
     */
    @Override
    public void onAnalyticsDeactivated() {
    }

    /**
     * Not Implemented.
     *
     * @param enabled specifying the analytics enabled status
     */
    @Override
    public void onAuthorizeAnalytics(boolean enabled) {
    }
}
