package com.torrotra.android.utils;

import android.annotation.SuppressLint;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.torrotra.android.BaseApp;

/**
 * Identifies this device.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The device's Android id, or "unknown" when it has none.
     */
    @SuppressLint("HardwareIds")
    @NonNull
    public static String getDeviceId() {
        String id = Settings.Secure.getString(BaseApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "unknown";
    }
}
