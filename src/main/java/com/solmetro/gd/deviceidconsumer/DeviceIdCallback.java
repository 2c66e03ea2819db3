/*
 * Callback interface that receives a device id object and whether fetching it failed.
 */
package com.solmetro.gd.deviceidconsumer;

import com.solmetro.gt.deviceid.provider.BBDDeviceIDObject;

public interface DeviceIdCallback {
	void onDeviceIdResult(BBDDeviceIDObject deviceId, boolean isError);
}
