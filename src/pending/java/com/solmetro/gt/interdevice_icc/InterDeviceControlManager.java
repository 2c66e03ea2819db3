/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gt.interdevice_icc;

public class InterDeviceControlManager {
    public static com.solmetro.gt.interdevice_icc.InterDeviceControlManager getInstance() {
        return null;
    }
    public static com.solmetro.gt.interdevice_icc.InterDeviceControlManager getOrCreateInstance() {
        return null;
    }
    public void handleValidationCodeResponse(java.lang.String p0, com.solmetro.gt.interdevice_icc.UserValidationCallback.ValidationResult p1) {
    }
    public void initialize(com.solmetro.gt.ndkproxy.icc.IccManager p0, com.solmetro.gd.sidechannel.SideChannelSignalling p1) {
    }
    public boolean isContainerUnlocked() {
        return false;
    }
    public void onActivationResult(boolean p0, java.lang.Object p1, int p2, java.lang.Object p3) {
    }
    public void onActivationResult(boolean p0, java.lang.String p1, int p2, com.solmetro.gd.icc.IccUriParts p3) {
    }
    public void promptReauthIfNeeded() {
    }
    public void promptUserToAcceptValidationCode(java.lang.String p0) {
    }
    public static java.lang.String retrieveLinkKey(com.solmetro.gt.interdevice_icc.InterDeviceConnection p0) {
        return null;
    }
    public void sendPolicyUpdate(java.lang.String p0, java.lang.String p1) {
    }
    public void sendPromptActivationMessage(java.lang.String p0, java.lang.String p1) {
    }
    public void setConnectionListener(com.solmetro.gd.icc.IccExtraMarker p0) {
    }
    public void setMainContainer(com.solmetro.gd.icc.IccCacheMarker p0) {
    }
    public void setServiceClientListener(com.solmetro.gd.icc.IccReplyMarker p0) {
    }
    public void setServiceListener2(com.solmetro.gd.icc.IccCommandMarker p0) {
    }
}
