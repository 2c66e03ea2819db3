/*
 * Common entry point that starts authentication for a cipher and reports results through
 * AuthCallback.
 */
package com.solmetro.gd.biometric3;

import android.os.CancellationSignal;

import javax.crypto.Cipher;

public interface CipherAuthenticator {
    public void authenticate(Cipher cipher, CancellationSignal cancellationSignal, AuthCallback callback);
}
