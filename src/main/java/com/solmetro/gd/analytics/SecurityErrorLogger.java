/*
 * Logs the caller's message at info level with a bracketed suffix. The suffix holds the value
 * returned by getEEcoId on the AnalyticsManager registered as DeviceInfo.analyticsEngine.
 */
package com.solmetro.gd.analytics;

import app.telemetry.DeviceInfo;

import com.garrobex.analytics.analyticsengine.AnalyticsManager;
import com.solmetro.gd.analytics3.AnalyticsLogger;

public class SecurityErrorLogger {
  public void logError(Object logTag, String customMessage) {
    String ecoID = ((AnalyticsManager) DeviceInfo.analyticsEngine).getEEcoId();
    AnalyticsLogger.logInfo(logTag,
        customMessage
            + String.format(", [Security team temporary exception : %s]", ecoID));
  }
}
