/*
 * Fallback device ID source that reads the platform's secure ANDROID_ID on a background thread and
 * hands it to the listener on the main thread, with no storage, searching or broadcast handling.
 * Each call to start launches a new task.
 */
package com.solmetro.gd.deviceid;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gd.user.UserProfiles;
import com.solmetro.gt.ndkproxy.util.GTLog;

public class DeviceIDControlLegacy extends DeviceIDControlBase {

    public class GenerateIdTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Stays null if an exception is thrown, so the listener then receives null.
            String deviceID = null;
            try {
                //if somehow the context is null this will throw null pointer exception
                Context context = ContextHolder.getInstance().getContext();
                // For the system user the result is an empty string instead of the ANDROID_ID.
                if (UserProfiles.isSystemUser(context)) {
                    GTLog.logSafely(12, "initDeviceId User0 deviceID used API level = "+Build.VERSION.SDK_INT+"\n");
                    deviceID = "";
                } else {
                    GTLog.logSafely(14, "initDeviceId Non User0 deviceID used\n");
                    deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            } catch (Exception ex) {
                // Any failure, including a missing context, is logged here and not rethrown.
                GTLog.logSafely(12, "DeviceIDControl Error generating ID =" + ex.getMessage() + Log.getStackTraceString(ex) + "\n");
            }
            return deviceID;
        }

        @Override
        protected void onPostExecute(String deviceId) {
            super.onPostExecute(deviceId);
            // Passes on whatever was produced, including an empty string or null.
            DeviceIDControlLegacy.this.notifyDeviceId(deviceId);
        }
    }

    @Override
    public void start() {
        new GenerateIdTask().execute();
    }


}
