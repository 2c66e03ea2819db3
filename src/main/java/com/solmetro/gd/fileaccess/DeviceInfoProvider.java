/*
 * Builds a JSON object with "tz", "osversion" and "appVersion" from strings in the key-value store
 * at ServiceRegistry.deviceInfoProvider. Each null or blank value falls back to the platform
 * default time zone ID, Build.VERSION.RELEASE, or DeviceInfo.appVersion(context).
 */
package com.solmetro.gd.fileaccess;

import android.content.Context;
import android.os.Build;

import app.telemetry.ServiceRegistry;
import app.telemetry.DeviceInfo;

import com.solmetro.gd.crypto3.KeyValueStore;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoProvider {

    public JSONObject buildInfo(Context context) {
        JSONObject deviceObj = new JSONObject();
        try {
            KeyValueStore keyValueStore = ServiceRegistry.deviceInfoProvider;
            String tz = keyValueStore.getString("timezone");
            String osv = keyValueStore.getString("currentOsVersion");
            String appVersion = keyValueStore.getString("appVersion");

            // A stored value of "  " trims to empty, so the field takes
            // TimeZone.getDefault().getID() instead.
            deviceObj.put("tz", (tz == null || tz.trim().isEmpty()) ? TimeZone.getDefault().getID() : tz);
            deviceObj.put("osversion", (osv == null || osv.trim().isEmpty()) ? Build.VERSION.RELEASE : osv);
            deviceObj.put("appVersion", (appVersion == null || appVersion.trim().isEmpty()) ? DeviceInfo.appVersion(context) : appVersion);
        }
        catch (JSONException e) {
            // Fields put before an exception stay in the returned object, so callers may get a
            // partial result rather than an error.
            e.printStackTrace();
        }

        return deviceObj;
    }
}
