/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.transfer;

public class DataMessage {
    public java.lang.Object getHeader(java.lang.String p0) {
        return null;
    }
    public static boolean getType() {
        return false;
    }
    public void putHeader(java.lang.String p0, java.lang.String p1) {
    }
}
