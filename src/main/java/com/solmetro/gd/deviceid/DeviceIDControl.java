/*
 * Contract for obtaining a device ID: register a listener, accept a broadcast ID, and clear stored
 * state.
 */
package com.solmetro.gd.deviceid;

import com.solmetro.gd.device.DeviceIdListener;
import com.solmetro.gd.receiver.DeviceIdBroadcastReceiver;

public interface DeviceIDControl {

    void setCallback(DeviceIdListener callback);
    void retrieveDeviceId(String packageName, DeviceIdBroadcastReceiver receiver);
    void reset();
}
