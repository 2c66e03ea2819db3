/*
 * Persists a device identifier, together with a note on where it came from, in a private
 * SharedPreferences file, and reads the identifier back. Both methods get the Context from the
 * shared ContextHolder singleton and touch no preferences when it has none.
 */
package com.solmetro.gd.deviceid2;

import android.content.Context;
import android.content.SharedPreferences;

import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gt.ndkproxy.util.GTLog;

public class DeviceIdStore {

    /**
     * Store DeviceId to SharedPreferences for later retrieval
     */
    public void storeDeviceId(String deviceId, String from) {
        // Nothing is stored when there is no context, as in readDeviceId.
        Context context = ContextHolder.getInstance().getContext();
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("com.solmetro.gt.deviceid", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = sp.edit();
        spEdit.putString("GT_DEVICE_ID", deviceId);
        spEdit.putString("GT_DEBUG_INFO_KEY", from);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later readDeviceId in the same process already sees the new value.
        spEdit.apply();
        GTLog.logSafely(16, "GTDeviceID::DeviceIDStore::storeDeviceIdToSharedPref: " + deviceId + " from " + from +"\n");
    }

    public String readDeviceId() {
        // This value stays empty when there is no context or nothing was stored, so callers get an
        // empty string rather than null.
        String deviceId = "";
        Context context = ContextHolder.getInstance().getContext();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("com.solmetro.gt.deviceid", Context.MODE_PRIVATE);
            deviceId = sp.getString("GT_DEVICE_ID", "");
            GTLog.logSafely(16, "GTDeviceID::DeviceIDStore::readDeviceIdFromSharedPref(): " + deviceId + "\n");
            String deviceIdOriginFrom = sp.getString("GT_DEBUG_INFO_KEY", "");
            if (!deviceIdOriginFrom.isEmpty()) {
                GTLog.logSafely(14, "GTDeviceID::DeviceIDStore::DeviceId Origin: " + deviceIdOriginFrom + "\n");
            }
        }
        return deviceId;
    }
}
