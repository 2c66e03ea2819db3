/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.enterprise;

public class GDEPasswordChanger {
    public boolean getBannedPwdListEnabled() {
        return false;
    }
    public java.lang.Object getMinPwdLen() {
        return null;
    }
    public boolean getPwdDisallowNumSeq() {
        return false;
    }
    public boolean getPwdIsAlphaNum() {
        return false;
    }
    public boolean getPwdIsMixedCase() {
        return false;
    }
    public java.lang.Object getPwdMaxRepeats() {
        return null;
    }
    public boolean getPwdPersonalInfo() {
        return false;
    }
    public static java.lang.Object getPwdSetTime() {
        return null;
    }
    public boolean getPwdSplChar() {
        return false;
    }
    public static java.lang.Object setNewPassword(long p0, com.solmetro.gd.messages.RemoteUnlockRequest p1) {
        return null;
    }
}
