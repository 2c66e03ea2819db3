/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.authhandler;

public class AuthenticationHandler {
    public void setListener(com.solmetro.gd.fingerprint2.FingerprintDialogController2 p0) {
    }
    public void setListener(java.lang.Object p0) {
    }
}
