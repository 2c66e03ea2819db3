/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.ukf;

public class zrc {
    public boolean awx() {
        return false;
    }
    public static java.lang.Object rxu() {
        return null;
    }
    public void zxx(boolean p0) {
    }
    public boolean zxx(java.lang.String p0) {
        return false;
    }
}
