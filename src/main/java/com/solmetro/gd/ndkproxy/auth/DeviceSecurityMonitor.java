package com.solmetro.gd.ndkproxy.auth;

import com.solmetro.gd.policy.AuthPolicy;
import com.solmetro.gd.policy.FallbackHandler;

/**
 * DeviceSecurityMonitor is responsible for tracking and notifying the SDK on the state of settings
 * relevant to the enforcement of Authentication policies on the device.
 */
public interface DeviceSecurityMonitor {

    /**
     * Refresh the tracked device security state.
     */
    void updateDeviceState();

    /**
     * Determine whether authentication is current active for the application
     * @return True if authentication is presently active. Otherwise, returns false.
     */
    boolean isAuthenticationActive();

    /**
     * Set whether the device requires that a password be enabled.
     * @param enabled true if the device has enabled a password; otherwise, false.
     */
    void setDevicePasswordRequired(boolean enabled);

    /**
     * Set whether the device requires that a fingerprint be enabled.
     * @param enabled true if the device has a fingerprint enabled; otherwise, false.
     */
    void setFingerprintRequired(boolean enabled);

    /**
     * Determine whether the device password settings have changed.
     * @return true if the device password settings have changed; otherwise, returns false.
     */
    boolean hasDevicePasswordSettingsChanged();

    /**
     * Determine whether the device fingerprints have changed.
     * @return true if the device fingerprints have been disabled or changed; otherwise, returns false.
     */
    boolean hasDeviceFingerprintsChanged();

    /**
     * Store the specified device hash.
     * @param hash The fingerprint hash to store for the current device.
     */
    void storeDeviceHash(byte[] hash);

    /**
     * Verify whether the specified fingerprint hash matches the fingerprint hash for the device.
     * @param hash The hash to verify.
     * @return Returns true if the specified fingerprint hash matches the stored fingerprint hash
     * for the device; otherwise, returns false.
     */
    boolean verifyDeviceHash(byte[] hash);

    /**
     * @return An AuthPolicy object reflecting the access policy provided by the device.
     */
    AuthPolicy getAuthPolicy(boolean fingerprintEnabled);

    /**
     * Clear fingerprint data that is used in tracking fingerprint device state.
     */
    void clearFingerprintData();

    /**
     * Set whether fingerprint authentication is enabled.
     */
    void setFingerprintEnabled(boolean value);

    /**
     * @return the handler used for fingerprint processing.
     */
    FingerprintAuthenticationHandler getFingerprintHandler();

    /**
     * @return the fallback handler for the given fingerprint setting.
     */
    FallbackHandler getFallbackHandler(boolean fingerprintEnabled);

}
