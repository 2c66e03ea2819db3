/*
 * Runs cipher work on behalf of a fingerprint authenticator built directly as
 * FingerprintAuthenticator, on top of CipherBase. It hands out two cached operations:
 * EncryptIvCallback, which encrypts and reports through onDataReceived, and an operation that runs
 * doFinal over supplied data with a supplied IV and passes the output to callback.onResult. Both
 * share EncryptOperation's mapping of BiometricPrompt error codes. Each operation is created on
 * the first call, so arguments from later calls are ignored.
 */
package com.solmetro.gd.cipher;

import android.hardware.biometrics.BiometricPrompt;

import com.solmetro.gd.biometric3.AuthCallback;
import com.solmetro.gd.biometric3.FingerprintAuthenticator;
import com.solmetro.gd.ndkproxy.auth.FingerprintAuthenticationHandler;
import com.solmetro.gd.ndkproxy.auth.FingerprintCallback;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class CbcEncryptor extends CipherBase implements FingerprintAuthenticationHandler {
    /**
     * super() completes before the authenticator is assigned; any exception from it propagates out
     * of the constructor.
     */
    public CbcEncryptor() throws Exception {
        super();
        this.authenticator = new FingerprintAuthenticator();
    }

    @Override
    public CipherOperation createIvCallback(final FingerprintCallback callback, final byte[] data) {
        // Created once; later calls return the first instance, still bound to the first callback
        // and data.
        if (ivCallback == null) {
            ivCallback = new EncryptIvCallback(this, callback, data, callback);
        }
        return ivCallback;
    }

    @Override
    public boolean isFingerprintEnabled() {
        return fingerprintEnabled;
    }

    @Override
    public CipherOperation createOperation(final FingerprintCallback callback, final byte[] iv, final byte[] data) {
        // iv and data are captured from the first call only; later arguments are ignored.
        if (operation == null) {
            operation = new EncryptOperation(callback) {
                @Override
                public void processCipher(Cipher cipher) throws GeneralSecurityException {
                    final byte [] result = cipher.doFinal(data);
                    // Reached only if doFinal succeeds; a GeneralSecurityException skips onResult
                    // and propagates.
                    callback.onResult(result);
                }

                @Override
                public void initCipher(Cipher cipher, SecretKey key) throws GeneralSecurityException {
                    cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
                }
            };
        }
        return operation;
    }

    @Override
    public int getFailedAttempts() {
        // Fixed count; CbcDecryptor returns 2.
        return 1;
    }

    @Override
    public int getBufferSize() {
        // 64 × 3 × 1024 = 196,608 bytes.
        return 64 * 3 * 1024;
    }

    /**
     * Inner class, so an enclosing CbcEncryptor is required to construct it.
     */
    public abstract class EncryptOperation extends CipherOperation implements AuthCallback {
        public EncryptOperation(FingerprintCallback callback) {
            super(callback);
        }

        @Override
        public void onHelp(int helpCode, CharSequence helpString) {
            super.onHelp(helpCode, helpString);
        }

        @Override
        public void onError(int errorCode, CharSequence errString) {
            super.onError(errorCode, errString);
            // After the base handler, a timeout resets the caller, lockout calls onStarted, cancel
            // retries silently, and other codes are forwarded with their message.
            if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_TIMEOUT) {
                getFingerprintCallback().onReset();
            }else if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT ){
                getFingerprintCallback().onStarted();
            }else if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_CANCELED){
                retry();
            }else {
                getFingerprintCallback().onError(errorCode, errString);
            }
        }

        @Override
        public void getCallback() {
            super.getCallback();
        }

        @Override
        public void onSucceeded(Cipher cipher) {
            super.onSucceeded(cipher);
        }
    }
}
