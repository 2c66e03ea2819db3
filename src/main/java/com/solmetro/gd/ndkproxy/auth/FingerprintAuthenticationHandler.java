package com.solmetro.gd.ndkproxy.auth;

import android.content.Context;

import com.solmetro.gd.biometric3.CipherAuthenticator;

import java.security.GeneralSecurityException;

/**
 * Represents a handler responsible for fingerprint processing.
 */
public interface FingerprintAuthenticationHandler {

    /**
     * Initialize this object with the provided context.
     * @param appContext the application context
     */
    void initialize(Context appContext);

    /**
     * Release resources used by the fingerprint auth handler.
     */
    void release();

    /**
     * Determine whether fingerprint authentication hardware is available on the device.
     * @return true if hardware is available on the device; otherwise, false.
     */
    boolean isHardwareAvailable();

    /**
     * Determine whether fingerprints are enrolled in the device.
     * @return Returns true if fingerprints are enrolled in the device; otherwise, returns false.
     */
    boolean isEnrolled();

    /**
     * Determine whether the handler is currently listening for user-initiated Events.
     * @return Returns true if currently listening for fingerprint Events; otherwise, returns false.
     */
    boolean isListening();

    /**
     * Returns the number of failed attempts.
     * @return The number of failed attempts.
     */
    int getFailedAttempts();

    /**
     * Creates a cryptoObject for fingerprint authentication
     * @param callbacks The FingerprintCallbacks that will be notified of fingerprint.
     * @param initialData Bytes to be use for making the crypto object
     * @return a new crypto handle
     * @throws GeneralSecurityException Thrown if the crytoObject could not be created.
     */
    FingerprintCryptoHandle createCryptoObject(FingerprintCallback callbacks, byte[] initialData) throws GeneralSecurityException;

    /**
     * Restores a cryptoObject for fingerprint authentication
     * @param callbacks The FingerprintCallbacks that will be notified of fingerprint.
     * @param persistedData the previously persisted data
     * @return a new crypto handle
     * @throws GeneralSecurityException Thrown if the cryptoObject could not be restored.
     */
    FingerprintCryptoHandle restoreCryptoObject(FingerprintCallback callbacks, byte[] persistedData) throws GeneralSecurityException;

    /**
     * Retrieve the buffer size that will be used for buffered data.
     * @return the size of the buffer.
     */
    int getBufferSize();

    /**
     * @return true if fingerprint authentication is enabled for the application.
     */
    boolean isFingerprintEnabled();

    /**
     * Set the enabledness of the handler
     * @param enabled true if the it should be enabled, otherwise false.
     */
    void setEnabled(boolean enabled);

    /**
     * Retrieve the system's Authentication callback handler, if one is provided.
     * @return the Authentication Callback handler.
     */
    CipherAuthenticator getCallback();

    /**
     * Get the description of the stored fingerprint
     * @param storedData the fingerprint as stored
     * @return a description of the fingerprint
     */
    String getFingerprintDescription(byte[] storedData);
}
