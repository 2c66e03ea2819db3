/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.authhandler;

/** What a biometric check does with its result; the listener is told of each step. */
public abstract class AuthenticationHandler {
    private com.solmetro.gd.fingerprint.FingerprintPresenter.Listener listener;
    public void setListener(com.solmetro.gd.fingerprint.FingerprintPresenter.Listener listener) {
        this.listener = listener;
    }
    public com.solmetro.gd.fingerprint.FingerprintPresenter.Listener getListener() {
        return listener;
    }
}
