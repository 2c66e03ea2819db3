/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.ui2;

public class DialogContentBuilder {
    public DialogContentBuilder(com.solmetro.gd.ndkproxy.ui.GDBlock p0, com.solmetro.gd.ui2.ViewMarker p1) {
    }
    public static java.lang.Object build(int p0, java.lang.String p1, boolean p2) {
        return null;
    }
}
