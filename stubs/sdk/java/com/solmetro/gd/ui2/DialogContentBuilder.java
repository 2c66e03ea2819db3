/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ui2;

public class DialogContentBuilder {
    public DialogContentBuilder(com.solmetro.gd.ndkproxy.ui.GDBlock p0, com.solmetro.gd.ui2.ViewMarker p1) {
    }
    public Content build(int p0, java.lang.String p1, boolean p2) {
        return new Content(p1 == null ? "" : p1);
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
