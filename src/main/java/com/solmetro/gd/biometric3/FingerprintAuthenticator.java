/*
 * Adapts FingerprintManager to AuthCallback. initialize must first receive a non-null context to
 * obtain the manager; without it, authenticate reports error 1 and stops. Otherwise authenticate
 * starts a fingerprint scan bound to the cipher, and the manager's callbacks are forwarded to the
 * stored AuthCallback, with the cipher returned on success.
 */
package com.solmetro.gd.biometric3;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import javax.crypto.Cipher;

/*This is used for systems below P*/

public class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback implements CipherAuthenticator {
    private FingerprintManager fingerprintManager;
    /**
     * Replaced on each authenticate call; the overrides below dereference it, so authenticate must
     * run before any result arrives.
     */
    private AuthCallback callback;

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        callback.onError(errorCode, errString);
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        callback.getCallback();
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        super.onAuthenticationHelp(helpCode, helpString);
        callback.onHelp(helpCode, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);

        Cipher cipher = result.getCryptoObject().getCipher();

        callback.onSucceeded(cipher);
    }

    public void initialize(Context context) {
        // A null context leaves the manager unset, which authenticate later reports as an error.
        if (context != null) {
            fingerprintManager = context.getApplicationContext().getSystemService(FingerprintManager.class);
        }
    }

    @Override
    public void authenticate(Cipher cipher, CancellationSignal cancellationSignal, AuthCallback callback) {
        this.callback = callback;

        if (fingerprintManager == null) {
            callback.onError(1, "Context is null");
            return;
        }

        // this receives the results through the overrides above; flags are 0 and no handler is
        // supplied.
        fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher), cancellationSignal, 0, this, null);

    }
}
