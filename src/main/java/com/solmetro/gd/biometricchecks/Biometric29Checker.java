/*
 * Answers fingerprint-capability questions on API 29 by calling BiometricManager.canAuthenticate()
 * and testing for one specific error code.
 */
package com.solmetro.gd.biometricchecks;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;

import com.solmetro.gd.common.DeviceUtils;
import com.solmetro.gd.fingerprint.FingerprintCapability;

@TargetApi(Build.VERSION_CODES.Q)
public class Biometric29Checker implements FingerprintCapability {

    private BiometricManager biometricManager = DeviceUtils.getBiometricManager();

    @Override
    @SuppressLint("MissingPermission")
    public boolean isHardwareDetected() {
        // Any result other than the no-hardware code, including other errors, counts as hardware
        // present.
        return biometricManager.canAuthenticate() != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
    }

    @Override
    @SuppressLint("MissingPermission")
    public boolean hasEnrolledFingerprints() {
        // Only the none-enrolled code yields false. Success or any other error, such as no
        // hardware, yields true.
        return biometricManager.canAuthenticate() != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
    }
}
