/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.authhandler;

/** The prompt's cancel button: the screen it belongs to is kept. */
public class PromptCancelListener extends com.solmetro.gd.biometric.DialogClickHandler {
    public final com.solmetro.gd.ndkproxy.ui.UiScreen screen;
    public PromptCancelListener(com.solmetro.gd.ndkproxy.ui.UiScreen p0) {
        screen = p0;
    }
    @Override
    public boolean handle(com.solmetro.gd.biometric.DialogClickHandler another) {
        return another instanceof PromptCancelListener && ((PromptCancelListener) another).screen == screen;
    }
    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
