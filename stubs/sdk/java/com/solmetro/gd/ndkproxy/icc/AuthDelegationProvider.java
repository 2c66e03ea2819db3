/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.icc;

public class AuthDelegationProvider implements com.solmetro.gd.icc.AuthDelegate {
    public boolean requestAuthToken(String appId, com.solmetro.gd.util.GrowableByteBuffer token, com.solmetro.gd.icc.IntHolder enterpriseUser, StringBuilder firstBuilder, StringBuilder secondBuilder) {
        return false;
    }
    public boolean generateAuthKey(java.lang.String packageName, com.solmetro.gd.util.GrowableByteBuffer buffer, com.solmetro.gd.icc.MutableInteger enterpriseUserId, com.solmetro.gd.icc.MutableInteger userId, java.lang.StringBuilder addressBuilder) {
        return false;
    }
}
