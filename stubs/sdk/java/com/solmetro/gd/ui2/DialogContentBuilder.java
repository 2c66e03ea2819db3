/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ui2;

public class DialogContentBuilder {
    public DialogContentBuilder(com.solmetro.gd.ndkproxy.ui.GDBlock block, com.solmetro.gd.ui2.ViewMarker marker) {
    }
    public Content build(int errorCode, java.lang.String message, boolean cancelable) {
        return new Content(message == null ? "" : message);
    }

    /** A dialog body; its HTML form is the escaped text. */
    public static class Content {
        private final String text;
        Content(String text) {
            this.text = text;
        }
        public String toHtml() {
            return android.text.TextUtils.htmlEncode(text);
        }
    }
}
