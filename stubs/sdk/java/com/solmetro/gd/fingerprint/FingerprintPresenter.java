/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.fingerprint;

/** Runs one biometric check through the given handler; its listener hears how it went. */
public interface FingerprintPresenter {
    boolean authenticate(com.solmetro.gd.authhandler.AuthenticationHandler handler);

    interface Listener {
        void onAuthenticationHelp(int help, CharSequence helpString);
        void onHelp();
        void onAuthenticationError(int errMsgId, CharSequence errString);
        void onLockedOut();
        void onCryptoError(java.security.GeneralSecurityException e, boolean keyInvalidated);
        void onTimedOut();
    }
}
