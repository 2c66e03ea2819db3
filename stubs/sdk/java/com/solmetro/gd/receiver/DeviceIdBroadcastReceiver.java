/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solmetro.gt.deviceid.provider.BBDDeviceIDObject;

/** Takes the device id that another container app broadcasts (its device id control waits in src/pending). */
public class DeviceIdBroadcastReceiver extends BroadcastReceiver {
    public String deviceId = "";
    @Override
    public void onReceive(Context context, Intent intent) {
        BBDDeviceIDObject object = intent.getParcelableExtra("DeviceIDObject");
        deviceId = object == null ? "" : object.getDeviceId();
    }
}
