/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.authflow;

public class AuthFlow {
    public void setView(com.solmetro.gd.fingerprint2.FingerprintAuthController p0) {
    }
    public void setView(java.lang.Object p0) {
    }
}
