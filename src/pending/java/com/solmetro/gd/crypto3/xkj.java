/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.crypto3;

public class xkj {
    public java.lang.Object getString(java.lang.String p0) {
        return null;
    }
    public boolean nlu(java.lang.String p0) {
        return false;
    }
    public void zxx(java.lang.String p0, boolean p1) {
    }
}
