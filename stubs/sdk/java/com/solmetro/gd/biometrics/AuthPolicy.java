/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.biometrics;

import java.security.GeneralSecurityException;

/** The container's biometric policy as the unlock screens use it: a biometric authenticator with a state. */
public interface AuthPolicy extends BiometricAuthenticator {
    interface Callback extends com.solmetro.gd.authentication.secondary.SecondaryHandler {
        void onAuthenticated();
        void onAuthenticationSucceeded(byte[] bytes);
        void onAuthenticationFailed();
        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);
        void onAuthenticationCancelled();
        void onSecurityException(GeneralSecurityException exception, boolean fatal);
        void onAuthenticationStarted();
        void onAuthenticationError(int helpMsgId, CharSequence helpString);
    }
    enum State {
        ALLOWED
    }
}
