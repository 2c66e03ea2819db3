/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.ui2;

public class WipeMessageBuilder {
    public java.lang.Object build() {
        return null;
    }
    public java.lang.Object withDetails(int p0, java.lang.String p1, boolean p2) {
        return null;
    }
    public java.lang.Object withRequestId(java.lang.String p0) {
        return null;
    }
}
