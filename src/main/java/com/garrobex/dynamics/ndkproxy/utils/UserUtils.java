package com.garrobex.dynamics.ndkproxy.utils;

import android.os.Build;

import com.solmetro.gd.device.DeviceInfo;

import java.util.Objects;

/**
 * {@hide}
 */
public class UserUtils {
    /**
     * Every getter below throws if helper is null, though none of their return values depend on
     * it.
     */
    private DeviceInfo helper = new DeviceInfo();

    /**
     * @return Android release version
     */
    private String getUserName() {
        // Called from native code
        Objects.requireNonNull(helper);
        // The returned value comes straight from Build and can differ from what the method name
        // suggests.
        return Build.VERSION.RELEASE;
    }

    /**
     * @return device model
     */
    private String getUserEmail() {
        // Called from native code
        Objects.requireNonNull(helper);
        return Build.MODEL;
    }

    /**
     * @return device manufacturer
     */
    private String getUserId() {
        // Called from native code
        Objects.requireNonNull(helper);
        return Build.MANUFACTURER;
    }


    /**
     * @return security patch level
     */
    private String getUserEnrollmentDate() {
        // Called from native code
        Objects.requireNonNull(helper);
        return Build.VERSION.SECURITY_PATCH;
    }
}
