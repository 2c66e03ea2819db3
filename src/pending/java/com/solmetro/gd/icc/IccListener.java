/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.icc;

public class IccListener {
    public java.lang.Object onPayload(java.lang.Object p0, java.lang.String p1, boolean p2, int p3, java.lang.String p4) {
        return null;
    }
}
