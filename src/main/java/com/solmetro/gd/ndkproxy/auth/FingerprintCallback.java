/*
 * Declares the listener that a FingerprintAuthenticationHandler notifies when it creates or
 * restores a crypto object, covering progress, errors, help, results and the listener's own state.
 */
package com.solmetro.gd.ndkproxy.auth;

import java.security.GeneralSecurityException;

public interface FingerprintCallback {

    void onReset();

    void onError(int errorCode, CharSequence errString);

    void onFailure();

    void onHelp(int helpCode, CharSequence helpString);

    void onAuthenticated();

    void onException(GeneralSecurityException e, boolean fatal);

    void onStarted();

    boolean isActive();

    int getState();

    void onDataReceived(byte[] initialData);

    void onResult(byte[] result);
}
