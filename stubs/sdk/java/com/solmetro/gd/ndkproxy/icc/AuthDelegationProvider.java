/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.icc;

public class AuthDelegationProvider implements com.solmetro.gd.icc.AuthDelegate {
    public boolean requestAuthToken(String appId, com.solmetro.gd.util.GrowableByteBuffer token, com.solmetro.gd.icc.IntHolder enterpriseUser, StringBuilder p3, StringBuilder p4) {
        return false;
    }
    public boolean generateAuthKey(java.lang.String p0, com.solmetro.gd.util.GrowableByteBuffer p1, com.solmetro.gd.icc.MutableInteger p2, com.solmetro.gd.icc.MutableInteger p3, java.lang.StringBuilder p4) {
        return false;
    }
}
