/*
 * Keeps a device id in the app's private shared preferences and produces one when it is absent.
 * Reading an empty id registers one broadcast receiver, tracked by static fields shared by all
 * instances. Generating an id unregisters that receiver, so generateDeviceId closes the listening
 * window that readStoredDeviceId opens. Generation first asks the deviceid2 store for an existing
 * id and creates and saves a random Base64 string only when that comes back empty.
 */
package com.solmetro.gd.deviceidstore;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gd.receiver.DeviceIdBroadcastReceiver;
import com.solmetro.gt.deviceid.provider.BBDDeviceIDObject;
import com.solmetro.gt.ndkproxy.crypto.GTCrypto;
import com.solmetro.gt.ndkproxy.util.GTLog;

/**
 * Reads the id kept in shared preferences. While none exists, it listens for the id broadcast
 * until generateDeviceId runs.
 */
public class DeviceIdStore {

    /**
     * The field is static so the registration state is shared across instances. It guards against
     * registering the receiver twice and against unregistering one that was never registered.
     */
    private static boolean receiverRegistered = false;
    private static DeviceIdBroadcastReceiver receiver;

    public static boolean isReceiverRegistered() {
        return receiverRegistered;
    }

    public DeviceIdStore() {
    }

    public BBDDeviceIDObject readStoredDeviceId() {
        String deviceId = "";
        Context context = ContextHolder.getInstance().getContext();
        if (context != null) {
            SharedPreferences prefs = context
                    .getSharedPreferences("com.solmetro.gt.deviceid", Context.MODE_PRIVATE);
            // A missing key yields an empty string, which the branch below treats as no stored id.
            deviceId = prefs.getString("GT_DEVICE_ID", "");
            GTLog.logSafely(16, "GTDeviceID::DeviceIDStore::"
                    + "readDeviceIdFromSharedPref(): " + deviceId + "\n");
            // For debug purposes
            String origin = prefs.getString("GT_DEBUG_INFO_KEY", "");
            if (!origin.isEmpty()) {
                GTLog.logSafely(14, "GTDeviceID::DeviceIDStore::"
                        + "DeviceId Origin: " + origin + "\n");
            }
        }
        if (deviceId.isEmpty()) {
            // With a null context nothing is read or registered, and the empty-id result is still
            // returned.
            if (!isReceiverRegistered() && context != null) {
                GTLog.logSafely(16, "GTDeviceID::DeviceIdGenerator::"
                        + "registerDeviceIDReceiver \n");
                receiver = new DeviceIdBroadcastReceiver();
                IntentFilter intentFilter = new IntentFilter(
                        "com.garrobex.bbd.intent.action.ACTION_ID_BROADCAST");
                context.registerReceiver(receiver, intentFilter);
                receiverRegistered = true;
            }
            return new BBDDeviceIDObject("", -1000);
        } else {
            // A stored id is returned with status 1001, while generateDeviceId uses 1.
            BBDDeviceIDObject out_obj = new BBDDeviceIDObject(deviceId,
                    1001);
            return out_obj;
        }
    }

    public BBDDeviceIDObject generateDeviceId() {
        com.solmetro.gd.deviceid2.DeviceIdStore store = new com.solmetro.gd.deviceid2.DeviceIdStore();
        String deviceId = store.readDeviceId();
        if (deviceId.isEmpty()) {
            // If random generation returns null, deviceId stays empty, and that empty value is
            // what gets stored and returned.
            byte[] deviceIdBase64 = GTCrypto.getRandomStringBase64(32);
            if (deviceIdBase64 != null) {
                deviceId = new String(deviceIdBase64);
            } else {
                GTLog.logSafely(12, "DeviceIdGenerator::generateDeviceId() failed to generate random string.\n");
            }
            store.storeDeviceId(deviceId, "Generated " + System.currentTimeMillis());
        }
        BBDDeviceIDObject obj = new BBDDeviceIDObject(deviceId, 1);
        // Once an id exists, the broadcast receiver is no longer needed. Resetting the flag lets a
        // later empty read register it again.
        if (isReceiverRegistered()) {
            GTLog.logSafely(16, "GTDeviceID::DeviceIdGenerator::" + "unregisterDeviceIDReceiver \n");
            ContextHolder.getInstance().getContext().unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        return obj;
    }
}
