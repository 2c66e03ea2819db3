package com.solmetro.gd.device;

/**
 * Receives the device ID.
 */
public interface DeviceIdListener {
    /**
     * The single callback of this interface; it carries the device ID string.
     */
    void onDeviceID(String deviceID);
}
