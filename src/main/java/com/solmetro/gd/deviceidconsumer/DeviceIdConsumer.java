/*
 * Binds to a device id service, named by package and class, through the shared application
 * context. A single process-wide instance holds the caller's callback and the latest id. Each bind
 * creates a DeviceIdServiceConnection, which writes the service proxy and the fetched id back into
 * this instance's package-private fields and then invokes the stored callback. The context must be
 * set before binding.
 */
package com.solmetro.gd.deviceidconsumer;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gt.deviceid.provider.BBDDeviceIDObject;
import com.solmetro.gt.deviceid.provider.DeviceIdInterface;
import com.solmetro.gt.ndkproxy.util.GTLog;

public class DeviceIdConsumer {

    private ServiceConnection conn = null;
    DeviceIdCallback callback;
    DeviceIdInterface service;
    /**
     * Starts as an empty id with status 0 until a connection replaces it. An error callback passes
     * whatever value is held here.
     */
    BBDDeviceIDObject deviceId = new BBDDeviceIDObject("", 0);
    private static DeviceIdConsumer instance;

    private DeviceIdConsumer() {}

    public static synchronized DeviceIdConsumer getInstance() {
        if (instance == null) {
            instance = new DeviceIdConsumer();
        }
        return instance;
    }

    public boolean bindDeviceIdService(final DeviceIdCallback cb, final String packageName,
            final String className) {
        if (ContextHolder.getInstance().getContext() == null) {
            throw new RuntimeException("context not set");
        }
        // A null callback or an empty package name returns false before the held callback or
        // connection is touched.
        if (cb == null || packageName == null || packageName.length() <= 0) {
            return false;
        }
        callback = cb;
        Intent serviceIntent = new Intent();
        serviceIntent.setClassName(packageName, className);

        // Releases any earlier binding first, so only the newest connection stays bound.
        if (conn != null) {
            ContextHolder.getInstance().getContext().unbindService(conn);
        }

        conn = new DeviceIdServiceConnection(DeviceIdConsumer.this);
        GTLog.logSafely(16, "GTDeviceID::DeviceIDConsumer::" + "BIND SERVICE to " + packageName + "\n");
        boolean success = ContextHolder.getInstance().getContext()
                .bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);
        if (!success) {
            GTLog.logSafely(12, "GTDeviceID::DeviceIDConsumer::" + "BIND SERVICE to " + packageName + " FAILED \n");
            // Clearing conn on failure keeps the next bind from unbinding a connection that was
            // never bound.
            conn = null;
            return false;
        } else {
            GTLog.logSafely(16, "GTDeviceID::DeviceIDConsumer::" + " BIND SERVICE to " + packageName + " SUCCESS \n");
            return true;
        }
    }
}
