/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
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
