package com.solmetro.gd.fingerprint;

/**
 * Dedicated to check Fingerprint features support state on current device.
 */
public interface FingerprintCapability {

    /**
     * Determine if the device has a fingerprint sensor or not.
     * <br> For Android M (API level 23) or above
     * @return <i>true</i> if has a fingerprint sensor
     * <br> <i>false</i> if no fingerprint sensors on current device.
     */
    boolean isHardwareDetected();

    /**
     * Determine if there is at least one fingerprint enrolled or not.
     * <br> For Android M (API level 23) or above
     * @return <i>true</i> if there is at least one fingerprint enrolled
     * <br> <i>false</i> no fingerprint is enrolled.
     */
    boolean hasEnrolledFingerprints();

}
