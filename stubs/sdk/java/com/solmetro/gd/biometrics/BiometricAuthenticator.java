/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.biometrics;

import java.security.GeneralSecurityException;

/** The device biometric check behind the unlock screens (an authenticator the fingerprint views drive). */
public interface BiometricAuthenticator extends com.solmetro.gd.authentication.Authenticator {
    interface Callback extends com.solmetro.gd.authentication.secondary.SecondaryHandler {
        void onAuthenticationSucceeded();
        void onAuthenticationData(byte[] hashData);
        void onAuthenticationCancelled();
        void onAuthenticationFailed();
        void onAuthenticationError(int errMsgId, CharSequence errString);
        void onAuthenticationTimeout();
        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);
        void onKeyError(GeneralSecurityException exception, boolean exceptionRetriable);
    }
    enum Status {
        ALLOWED,
        EXPIRED,
        NOT_ALLOWED
    }
}
