/*
 * Unblocks Geo through the shared container controller, but only after the analytics engine
 * reports that the application is authorized.
 */
package com.solmetro.gd.easyact;

import app.telemetry.DeviceInfo;

import com.garrobex.analytics.analyticsengine.AnalyticsManager;
import com.solmetro.gd.analytics3.AnalyticsLogger;
import com.solmetro.gd.iys.ContainerController;

public class GeoUnblockEnforcer implements GeoUnblockAction
{

	public void enforce() {

        // If not authorized, a warning is logged and the method returns without unblocking.
        if (!((AnalyticsManager) DeviceInfo.analyticsEngine).authorized)
        {
            AnalyticsLogger.logWarning("ssc", "Cannot enforce Geo unblock since application is not authorized once.");
            return;
        }
        ContainerController.getInstance().unblockGeo();
	}


}
