/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.cipher;

import com.solmetro.gd.ndkproxy.auth.FingerprintCallback;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/** One cipher step run once the user is recognised: the cipher given by the prompt is processed. */
public abstract class CipherOperation {
    private final FingerprintCallback callback;

    public CipherOperation(FingerprintCallback callback) {
        this.callback = callback;
    }

    public abstract void processCipher(Cipher cipher) throws GeneralSecurityException;

    public abstract void initCipher(Cipher cipher, SecretKey key) throws GeneralSecurityException;

    public FingerprintCallback getFingerprintCallback() {
        return callback;
    }

    public void retry() {
    }

    public void onHelp(int helpCode, CharSequence helpString) {
    }

    public void onError(int errorCode, CharSequence errString) {
    }

    public void getCallback() {
    }

    public void onSucceeded(Cipher cipher) {
        try {
            processCipher(cipher);
        } catch (GeneralSecurityException e) {
            callback.onException(e, true);
        }
    }
}
