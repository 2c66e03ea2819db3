/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.icc;

public class IccErrorListener {
    public void onStringInt(java.lang.String p0, int p1) {
    }
    public void onValues(com.solmetro.gd.icc.IntHolder p0, com.solmetro.gd.icc.IntHolder p1) {
    }
}
