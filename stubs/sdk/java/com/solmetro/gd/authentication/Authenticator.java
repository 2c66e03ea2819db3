/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.authentication;

/** A biometric authenticator as the fingerprint views drive it (a presenter under another name). */
public interface Authenticator extends com.solmetro.gd.fingerprint.FingerprintPresenter {
    boolean authenticate(com.solmetro.gd.authflow.AuthFlow flow);

    interface Callback {
        void showTooManyAttemptsDialog();
        void showErrorDialog(int errorCode, CharSequence errMsg);
        void showTimedOutDialog();
        void showHelpMessage(int percentage, CharSequence helpMessage);
        void showCryptoFailure(java.security.GeneralSecurityException e, boolean isRetriable);
        void resetPrompt();
    }
}
