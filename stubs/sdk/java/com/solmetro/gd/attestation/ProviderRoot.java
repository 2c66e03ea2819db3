/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.attestation;

public abstract class ProviderRoot extends AttestationBase {
    public static void ensureInstance() {
    }
    public abstract com.solmetro.gd.ndkproxy.utility.BundleHandler createUtility();
    /** The hardware attestation answers through the native core, which is not here. */
    @Override
    public void attest(String challengeString, int reqId) {
    }
}
