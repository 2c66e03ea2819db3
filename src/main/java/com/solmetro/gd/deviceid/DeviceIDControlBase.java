/*
 * Shared base that holds the listener and makes registering it start retrieval: setCallback stores
 * the listener and then calls the subclass's start, which later reports through notifyDeviceId;
 * retrieveDeviceId and reset do nothing unless overridden.
 */
package com.solmetro.gd.deviceid;

import com.solmetro.gd.device.DeviceIdListener;
import com.solmetro.gd.receiver.DeviceIdBroadcastReceiver;
import com.solmetro.gt.ndkproxy.util.GTLog;

public abstract class DeviceIDControlBase implements DeviceIDControl {

    private DeviceIdListener listener;

    @Override
    public void setCallback(DeviceIdListener callback) {
        this.listener = callback;
        this.start();
    }

    @Override
    public void retrieveDeviceId(String packageName, DeviceIdBroadcastReceiver receiver) {}

    @Override
    public void reset() {}

    public abstract void start();

    /**
     * Drops the ID without notice when no listener has been set.
     */
    public void notifyDeviceId(String deviceId) {
        if (listener != null) {
            GTLog.logSafely(14, "DeviceIDControlBase doDeviceIDCallback returning BBDID\n");
            listener.onDeviceID(deviceId);
        }
    }
}
