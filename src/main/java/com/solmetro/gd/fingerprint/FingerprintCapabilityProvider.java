package com.solmetro.gd.fingerprint;

import android.os.Build;

import com.solmetro.gd.biometricchecks.Biometric29Checker;
import com.solmetro.gd.biometricchecks.Biometric30Checker;

/**
 * Singleton for the Fingerprint checking functionality.
 */
public class FingerprintCapabilityProvider {
    private FingerprintCapability capability;
    private static FingerprintCapabilityProvider instance;

    private FingerprintCapabilityProvider() {
        //private constructor.
    }

    public static FingerprintCapabilityProvider getInstance() {
        if (instance == null) {
            instance = new FingerprintCapabilityProvider();
        }
        return instance;
    }

    /**
     * Returns the capability checker matching the device API level,
     * creating it on first use.
     */
    public FingerprintCapability getCapability() throws Exception {
        // Created once and cached. If a constructor throws, capability stays null and the next
        // call tries again.
        if (capability == null) {
            // Checked from the highest API level down, so each device gets the newest checker it
            // supports.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                capability = new Biometric30Checker();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                capability= new Biometric29Checker();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 to 28, FingerprintSensor can throw UnsupportedOperationException, which
                // reaches the caller.
                capability = new FingerprintSensor();
            } else {
                // Below API 23 there is no fingerprint API; report that the same way.
                throw new UnsupportedOperationException("No fingerprint feature available");
            }
        }
        return capability;
    }
}
