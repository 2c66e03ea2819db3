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
    public int getMinPwdLen() {
        return 0;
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
    public int getPwdMaxRepeats() {
        return 0;
    }
    public boolean getPwdPersonalInfo() {
        return false;
    }
    public static java.lang.String getPwdSetTime() {
        return "0";
    }
    public boolean getPwdSplChar() {
        return false;
    }
    public static com.solmetro.gd.ndkproxy.native2javabridges.utils.UIDataResult setNewPassword(long handle, com.solmetro.gd.messages.RemoteUnlockRequest remoteUnlock) {
        return new com.solmetro.gd.ndkproxy.native2javabridges.utils.UIDataResult();
    }
}
