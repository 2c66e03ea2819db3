/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gt.ndkproxy.icc;

public class IccManager extends ContainerCryptoContext implements com.solmetro.gd.icc.IccCallback {
    public void onValues(com.solmetro.gd.icc.IntHolder first, com.solmetro.gd.icc.IntHolder second) {
    }
    public void onStringInt(String text, int value) {
    }
    public void onPayload(byte[] payload, String name, boolean flag, int code, String info) {
    }
    public void addResponse(com.solmetro.gd.icc.IccPayloadMarker p0) throws com.solmetro.gd.icc.GeneralIccException {
    }
    public void addStateListener(com.solmetro.gd.icc.IccStateListener p0) {
    }
    public void attachController(com.solmetro.gd.icc2.IccControllerImpl p0) {
    }
    public static com.solmetro.gt.ndkproxy.icc.IccConnection connectionFor(java.lang.String p0, java.lang.String p1) {
        return null;
    }
    public static com.solmetro.gt.ndkproxy.icc.IccConnection connectionForApp(java.lang.String p0) {
        return null;
    }
    public void forwardIntent(android.content.Intent p0, android.content.ComponentName p1) {
    }
    public com.solmetro.gd.icc.IccContainerState getContainerState() {
        return null;
    }
    public static int getErrorCode(com.solmetro.gd.icc.IccFlags p0) {
        return 0;
    }
    public com.solmetro.gd.icc.IccManagerState getIccManagerState() {
        return null;
    }
    public Integer getIccManagerState2() {
        return 0;
    }
    public static com.solmetro.gt.ndkproxy.icc.IccManager getInstance(com.solmetro.gd.icc.IccResponseListener p0) {
        return null;
    }
    public static IccManager getInstance2() {
        return null;
    }
    public boolean isStateListenerRegistered(com.solmetro.gd.icc.IccStateListener p0) {
        return false;
    }
    public IccConnection createAndAddConnection(String p0, boolean p1) {
        return null;
    }
    public java.util.HashMap<String, GTContainerCrypto> getBackupContainers() {
        return new java.util.HashMap<>();
    }
    public void getPendingRequests(com.solmetro.gd.icc.IccCallback p0) {
    }
    public android.os.Messenger getServiceMessenger() {
        return null;
    }
    public boolean onSideChannelData2(com.solmetro.gd.icc.IccMessage p0, com.solmetro.gd.icc.IccFlags p1) {
        return false;
    }
    public void processIncomingIntent(android.content.Intent p0, com.solmetro.gd.icc.IccFlags p1, android.content.ComponentName p2) {
    }
    public void processIncomingIntent(android.content.Intent p0, java.lang.Object p1, android.content.ComponentName p2) {
    }
    public void removeStateListener(com.solmetro.gd.icc.IccStateListener p0) {
    }
    public void replyTo3(java.lang.String p0, android.os.Bundle p1, com.solmetro.gd.icccore.IccTypes.ForegroundOption p2, java.lang.String[] p3, java.lang.String p4) {
    }
    public java.lang.Object sendActResponse2(java.lang.String p0, int p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) {
        return null;
    }
    public java.lang.Object sendActivationRequest(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.Object p6, java.lang.Object p7) throws com.solmetro.gd.icc.IccServiceException {
        return null;
    }
    public java.lang.Object sendConnectRequest(java.lang.String p0, boolean p1, boolean p2, boolean p3, java.lang.Object p4, java.lang.Object p5) {
        return null;
    }
    public java.lang.Object sendCsrRequest(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.String p6, java.lang.String p7, java.lang.Object p8, java.lang.Object p9) {
        return null;
    }
    public void sendCsrResponse(java.lang.String p0, int p1, java.lang.String p2) {
    }
    public java.lang.String sendRequest(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, android.os.Bundle p4, java.lang.String[] p5, com.solmetro.gd.icccore.IccTypes.ForegroundOption p6) {
        return null;
    }
    public void setActivationServerListener(com.solmetro.gd.icc.IccAuthServerListener p0) {
    }
    public void setAuthDelegateBundleId(java.lang.String p0) {
    }
    public void setAuthorizer(com.solmetro.gd.icc.IccAuthorizer p0) {
    }
    public void setIccManagerState(int p0) {
    }
    public void setIccManagerState2(int p0) {
    }
    public void setInterDeviceIcc(com.solmetro.gt.interdevice_icc.InterDeviceManager p0) {
    }
    public void setReauthClientListener2(com.solmetro.gd.icc.IccStoreMarker p0) {
    }
    public void setReauthServerListener2(com.solmetro.gd.icc.IccPolicyMarker p0) {
    }
    public void setRequestListener(com.solmetro.gd.icc.IccRequest p0) {
    }
    public void setSecureServiceListener(com.solmetro.gd.icc.IccReplyMarker p0) {
    }
    public void setServiceListener(com.solmetro.gd.icc.IccCommandMarker p0) {
    }
    public void setSideChannel(com.solmetro.gd.sidechannel.SideChannelSignalling p0) {
    }
    public void setTokenMarkerListener(com.solmetro.gd.icc.IccTokenMarker p0) {
    }
    public void shutdown() {
    }
}
