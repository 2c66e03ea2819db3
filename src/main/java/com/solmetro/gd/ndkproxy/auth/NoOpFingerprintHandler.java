/*
 * Implements FingerprintAuthenticationHandler for devices without fingerprint support: it reports
 * no hardware, enrollment or listening, ignores setup and enabling, and returns null handles and
 * callbacks.
 */
package com.solmetro.gd.ndkproxy.auth;

import android.content.Context;

import com.solmetro.gd.biometric3.CipherAuthenticator;

import java.security.GeneralSecurityException;

public class NoOpFingerprintHandler implements FingerprintAuthenticationHandler{

    @Override
    public void initialize(Context context) {

    }

    @Override
    public void release() {

    }

    @Override
    public boolean isHardwareAvailable() {
        return false;
    }

    @Override
    public boolean isEnrolled() {
        return false;
    }

    @Override
    public boolean isListening() {
        return false;
    }

    @Override
    public int getFailedAttempts() {
        return 0;
    }

    @Override
    public FingerprintCryptoHandle createCryptoObject(FingerprintCallback callbacks, byte[] initialData) throws GeneralSecurityException {
        // Returns null instead of throwing, and never notifies the callbacks.
        return null;
    }

    @Override
    public int getBufferSize() {
        // Reports a 65536-byte buffer even though no fingerprint data is handled.
        return 64 * 1024;
    }

    @Override
    public boolean isFingerprintEnabled() {
        // Always false, because setEnabled ignores its argument.
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public String toString() {
        return "'No fingerprint support' GDFingerprintAuthenticationHandler";
    }

    @Override
    public FingerprintCryptoHandle restoreCryptoObject(FingerprintCallback callback, byte[] persistedData) throws GeneralSecurityException {
        // Like createCryptoObject, yields null and leaves persistedData unread.
        return null;
    }

    @Override
    public CipherAuthenticator getCallback() {
        return null;
    }

    @Override
    public String getFingerprintDescription(byte[] storedData) {
        // Fixed text for any storedData, including null, since it is never read.
        return "N/A";
    }
}
