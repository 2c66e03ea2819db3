/*
 * Gives the same capability checks as the API 29 checker, but on API 30 and later it asks only
 * about authenticators of the BIOMETRIC_STRONG class.
 */
package com.solmetro.gd.biometricchecks;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;

import com.solmetro.gd.common.DeviceUtils;
import com.solmetro.gd.fingerprint.FingerprintCapability;

@TargetApi(Build.VERSION_CODES.R)
public class Biometric30Checker implements FingerprintCapability {
    private BiometricManager biometricManager = DeviceUtils.getBiometricManager();

    @Override
    @SuppressLint("MissingPermission")
    public boolean isHardwareDetected() {
        // Each call queries the manager afresh. Any result other than the no-hardware code,
        // including other errors, counts as hardware present.
        return biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
    }

    @Override
    @SuppressLint("MissingPermission")
    public boolean hasEnrolledFingerprints() {
        // Returns false only for the none-enrolled code for strong biometrics, so a
        // missing-hardware code still yields true.
        return biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
    }
}
