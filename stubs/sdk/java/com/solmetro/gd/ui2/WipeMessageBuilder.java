/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ui2;

public class WipeMessageBuilder {
    private String text = "";
    public WipeMessageBuilder(com.solmetro.gd.ndkproxy.ui.GDBlock block, ViewMarker marker) {
    }
    public java.lang.String build() {
        return text;
    }
    public com.solmetro.gd.ui2.WipeMessageBuilder withDetails(int errorCode, java.lang.String message, boolean cancelable) {
        text = message == null ? "" : message;
        return this;
    }
    public com.solmetro.gd.ui2.WipeMessageBuilder withRequestId(java.lang.String requestId) {
        text = requestId;
        return this;
    }
}
