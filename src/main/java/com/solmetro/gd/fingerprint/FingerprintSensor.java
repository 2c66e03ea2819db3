package com.solmetro.gd.fingerprint;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.solmetro.gd.context.ContextHolder;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintSensor implements FingerprintCapability {
    private FingerprintManager mFingerprintManager;

    /**
     * Contains information about supported Fingerprint features
     * on current device.
     * @exception Constructor throws an Exception depending on supported features.
     * <br> If the Fingerprint feature is <i>not supported</i> and no FingerprintManager is available
     * it will throw an UnsupportedOperationException.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public FingerprintSensor() throws Exception {
        Context context = ContextHolder.getInstance().getContext();

        PackageManager packageManager = context.getPackageManager();
        // getSystemService(Class) exists from API 23, matching the TargetApi level.
        mFingerprintManager = context.getSystemService(FingerprintManager.class);

        // Construction fails only when the feature flag is absent and no manager is returned;
        // either one alone is enough.
        if ((!packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) && (mFingerprintManager == null)) {
            throw new UnsupportedOperationException("No fingerprint feature available");
        }
    }

    /**
     * FingerprintManager needs the USE_FINGERPRINT permission for these queries; lint's check for
     * it is suppressed here.
     */
    @SuppressLint("MissingPermission")
    @Override
    public boolean isHardwareDetected() {
        return mFingerprintManager.isHardwareDetected();
    }

    @SuppressLint("MissingPermission")
    @Override
    public boolean hasEnrolledFingerprints() {

        return mFingerprintManager.hasEnrolledFingerprints();
    }
}
