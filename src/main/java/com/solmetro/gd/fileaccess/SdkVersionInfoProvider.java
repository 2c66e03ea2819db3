/*
 * Adds "bbdsdkversion" to the parent's device fields, reading the stored "bbdSDKVersion" string
 * and using the analytics engine's client version when that value is null or blank.
 */
package com.solmetro.gd.fileaccess;

import android.content.Context;

import app.telemetry.ServiceRegistry;
import app.telemetry.DeviceInfo;

import com.garrobex.analytics.analyticsengine.AnalyticsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkVersionInfoProvider extends DeviceInfoProvider {

    @Override
    public JSONObject buildInfo(Context context) {
        JSONObject deviceObj = super.buildInfo(context);
        String sdkVersion = null;

        try {
            sdkVersion = ServiceRegistry.deviceInfoProvider.getString("bbdSDKVersion");
            if (sdkVersion == null || sdkVersion.trim().isEmpty()) {
                // The cast throws ClassCastException if the engine is not an AnalyticsManager, and
                // the JSONException handler does not catch it.
                sdkVersion = ((AnalyticsManager) DeviceInfo.analyticsEngine).getClientVersion2();
            }

            deviceObj.put("bbdsdkversion", sdkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  deviceObj;
    }
}
