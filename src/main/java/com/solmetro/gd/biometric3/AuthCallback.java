/*
 * Receives authentication outcomes; both authenticators call getCallback when a biometric attempt
 * is rejected.
 */
package com.solmetro.gd.biometric3;

import javax.crypto.Cipher;

public interface AuthCallback {
    public void onSucceeded(Cipher cipher);

    public void onError(int errorCode,CharSequence errString);

    public void onHelp(int helpCode, CharSequence helpString);

    public void getCallback();
}
