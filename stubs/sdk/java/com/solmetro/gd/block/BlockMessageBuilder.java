/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.block;

public class BlockMessageBuilder {
    private String text = "";
    public BlockMessageBuilder(com.solmetro.gd.ndkproxy.ui.GDBlock block, com.solmetro.gd.ui2.ViewMarker marker) {
    }
    public java.lang.String build() {
        return text;
    }
    public void setCustomMessage(java.lang.String url) {
        text = url;
    }
    public void setDefaultMessage(int errorCode, java.lang.String message, boolean cancelable) {
        text = message == null ? "" : message;
    }
}
