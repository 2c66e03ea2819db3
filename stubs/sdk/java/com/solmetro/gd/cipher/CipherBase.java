/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.cipher;

import android.content.Context;

import com.solmetro.gd.biometric3.CipherAuthenticator;
import com.solmetro.gd.ndkproxy.auth.FingerprintCallback;
import com.solmetro.gd.ndkproxy.auth.FingerprintCryptoHandle;

/** The shared part of the fingerprint-bound ciphers: no key store or sensor without the native core. */
public abstract class CipherBase {
    public boolean fingerprintEnabled;
    public CipherOperation ivCallback;
    public CipherOperation operation;
    public CipherAuthenticator authenticator;

    public abstract CipherOperation createIvCallback(FingerprintCallback callback, byte[] data);

    public abstract CipherOperation createOperation(FingerprintCallback callback, byte[] iv, byte[] data);

    public void initialize(Context appContext) {
    }

    public void release() {
        ivCallback = null;
        operation = null;
    }

    public boolean isHardwareAvailable() {
        return false;
    }

    public boolean isEnrolled() {
        return false;
    }

    public boolean isListening() {
        return false;
    }

    public FingerprintCryptoHandle createCryptoObject(FingerprintCallback callbacks, byte[] initialData) {
        return null;
    }

    public FingerprintCryptoHandle restoreCryptoObject(FingerprintCallback callbacks, byte[] persistedData) {
        return null;
    }

    public void setEnabled(boolean enabled) {
        fingerprintEnabled = enabled;
    }

    public CipherAuthenticator getCallback() {
        return authenticator;
    }

    public String getFingerprintDescription(byte[] storedData) {
        return null;
    }

    /** Joins the IV and the ciphertext into the stored form. */
    public byte[] encrypt(byte[] iv, byte[] data) {
        if (iv == null || data == null) {
            return null;
        }
        byte[] out = new byte[1 + iv.length + data.length];
        out[0] = (byte) iv.length;
        System.arraycopy(iv, 0, out, 1, iv.length);
        System.arraycopy(data, 0, out, 1 + iv.length, data.length);
        return out;
    }
}
