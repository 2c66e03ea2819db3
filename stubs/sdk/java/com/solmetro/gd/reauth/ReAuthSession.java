/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.reauth;

/** One biometric re-authentication: the screen that waits for its result. */
public class ReAuthSession {
    private com.solmetro.gd.ndkproxy.ui.data.ReAuthUI ui;
    public ReAuthSession(com.solmetro.gd.ndkproxy.ui.data.ReAuthUI reAuthUI) {
        ui = reAuthUI;
    }
    public void dispatch(com.solmetro.gd.ndkproxy.ui.data.ReAuthUI reAuthUI) {
        ui = reAuthUI;
    }
    public com.solmetro.gd.ndkproxy.ui.data.ReAuthUI getUi() {
        return ui;
    }
}
