/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.ndkproxy.icc;

public class AuthDelegationProvider {
    public java.lang.Object generateAuthKey(java.lang.String p0, com.solmetro.gd.util.GrowableByteBuffer p1, com.solmetro.gd.icc.MutableInteger p2, com.solmetro.gd.icc.MutableInteger p3, java.lang.StringBuilder p4) {
        return null;
    }
}
