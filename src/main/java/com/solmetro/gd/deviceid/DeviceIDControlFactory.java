/*
 * Process-wide singleton that picks one device ID implementation when first created and forwards
 * every interface call to it. The choice is made once in the constructor, so later changes to the
 * user profile or platform do not switch implementations for the life of the instance.
 */
package com.solmetro.gd.deviceid;

import android.os.Build;

import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gd.device.DeviceIdListener;
import com.solmetro.gd.receiver.DeviceIdBroadcastReceiver;
import com.solmetro.gd.user.UserProfiles;
import com.solmetro.gt.ndkproxy.util.GTLog;

public class DeviceIDControlFactory implements DeviceIDControl {

    private static DeviceIDControlFactory instance;

    private DeviceIDControl delegate;

    private DeviceIDControlFactory() {
        boolean lIsUser0 = UserProfiles.isSystemUser(ContextHolder.getInstance().getContext());
        int lAPILevel = Build.VERSION.SDK_INT;
        GTLog.logSafely(14, "GTDeviceID::DeviceIDControl::isUser0 =" + lIsUser0 + " API level = " + lAPILevel + "\n");
        // The legacy path is taken only for a non-system user below API 26; for example, a
        // secondary user on API 25 gets the legacy implementation, while a system user on API 25
        // or any user on API 26 gets the other one.
        if (!lIsUser0 && lAPILevel < 26) {
            GTLog.logSafely(14, "GTDeviceID::DeviceIDControl::DeviceIDControlImpl_Android_Legacy()\n");
            delegate = new DeviceIDControlLegacy();
        } else {
            // Otherwise the BBD device ID implementation is used
            GTLog.logSafely(14, "GTDeviceID::DeviceIDControl::DeviceIDControlImpl_Android_BBDDeviceID()\n");
            delegate = new DeviceIDControlImpl();
        }
    }

    public static DeviceIDControlFactory getInstance() {
        // The constructor reads the context from ContextHolder, so a context must be held there
        // before the first call.
        if (instance == null) {
            instance = new DeviceIDControlFactory();
        }

        return instance;
    }

    @Override
    public void setCallback(DeviceIdListener callback) {
        delegate.setCallback(callback);
    }

    @Override
    public void retrieveDeviceId(String deviceId, DeviceIdBroadcastReceiver deviceIdBroadcastReceiver) {
        delegate.retrieveDeviceId(deviceId, deviceIdBroadcastReceiver);
    }

    @Override
    public void reset() {
        delegate.reset();
    }
}
