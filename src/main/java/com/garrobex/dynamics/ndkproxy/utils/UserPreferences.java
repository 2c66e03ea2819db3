/*
 * Wraps device-state queries in private methods: two read DeviceStatus, and isUserEnrolled reports
 * whether developer options are enabled on the device. A native method nI is also declared.
 */
package com.garrobex.dynamics.ndkproxy.utils;

import android.provider.Settings;

import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gd.status.DeviceStatus;

import java.util.Objects;

/**
 * {@hide}
 */
public class UserPreferences {

    private boolean isStateSaved() {
        return DeviceStatus.getInstance().isSaved();
    }

    private int isUserActive() {
        // Called from native code
        int i = DeviceStatus.getInstance().getActiveState();
        return i;
    }

    private boolean isUserEnrolled() {
        // Throws NullPointerException if DeviceStatus has no instance. A missing setting defaults
        // to 0 and gives false, and any nonzero value gives true.
        Objects.requireNonNull(DeviceStatus.getInstance());
        // Reports whether developer options are enabled on the device.
        return Settings.Secure.getInt(ContextHolder.getInstance().getContext().getContentResolver(),
                "development_settings_enabled", 0) != 0;
    }

    public native boolean nI();
}
