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
    public void addResponse(com.solmetro.gd.icc.IccPayloadMarker listener) throws com.solmetro.gd.icc.GeneralIccException {
    }
    public void addStateListener(com.solmetro.gd.icc.IccStateListener listener) {
    }
    public void attachController(com.solmetro.gd.icc2.IccControllerImpl controller) {
    }
    public static com.solmetro.gt.ndkproxy.icc.IccConnection connectionFor(java.lang.String componentName, java.lang.String packageName) {
        return null;
    }
    public static com.solmetro.gt.ndkproxy.icc.IccConnection connectionForApp(java.lang.String appName) {
        return null;
    }
    public void forwardIntent(android.content.Intent intent, android.content.ComponentName callingActivity) {
    }
    public com.solmetro.gd.icc.IccContainerState getContainerState() {
        return null;
    }
    public static int getErrorCode(com.solmetro.gd.icc.IccFlags containerState) {
        return 0;
    }
    public com.solmetro.gd.icc.IccManagerState getIccManagerState() {
        return null;
    }
    public Integer getIccManagerState2() {
        return 0;
    }
    public static com.solmetro.gt.ndkproxy.icc.IccManager getInstance(com.solmetro.gd.icc.IccResponseListener responseListener) {
        return null;
    }
    public static IccManager getInstance2() {
        return null;
    }
    public boolean isStateListenerRegistered(com.solmetro.gd.icc.IccStateListener listener) {
        return false;
    }
    public IccConnection createAndAddConnection(String componentName, boolean flag) {
        return null;
    }
    public java.util.HashMap<String, GTContainerCrypto> getBackupContainers() {
        return new java.util.HashMap<>();
    }
    public void getPendingRequests(com.solmetro.gd.icc.IccCallback listener) {
    }
    public android.os.Messenger getServiceMessenger() {
        return null;
    }
    public boolean onSideChannelData(com.solmetro.gd.icc.IccMessage message, com.solmetro.gd.icc.IccFlags queueInfo) {
        return false;
    }
    public void processIncomingIntent(android.content.Intent intent, com.solmetro.gd.icc.IccFlags containerState, android.content.ComponentName component) {
    }
    public void processIncomingIntent(android.content.Intent intent, java.lang.Object containerState, android.content.ComponentName component) {
    }
    public void removeStateListener(com.solmetro.gd.icc.IccStateListener listener) {
    }
    public void replyTo3(java.lang.String application, android.os.Bundle extras, com.solmetro.gd.icccore.IccTypes.ForegroundOption foregroundOption, java.lang.String[] attachments, java.lang.String requestId) {
    }
    public java.lang.Object sendActResponse(java.lang.String actRespInfo, int error, java.lang.String activationToken, java.lang.String devToken, java.lang.String description) {
        return null;
    }
    public java.lang.Object sendActivationRequest(java.lang.String appId, java.lang.String goodServiceAppName, java.lang.String srpId, java.lang.String userId, java.lang.String userPassword, java.lang.String domain, java.lang.Object firstExtra, java.lang.Object secondExtra) throws com.solmetro.gd.icc.IccServiceException {
        return null;
    }
    public java.lang.Object sendConnectRequest(java.lang.String authRequestInfo, boolean firstFlag, boolean secondFlag, boolean thirdFlag, java.lang.Object firstExtra, java.lang.Object secondExtra) {
        return null;
    }
    public java.lang.Object sendCsrRequest(java.lang.String subject, java.lang.String subjAltName, java.lang.String org, java.lang.String orgUnit, java.lang.String localityName, java.lang.String stateName, java.lang.String emailAddr, java.lang.String keyAlgorithm, java.lang.Object firstExtra, java.lang.Object secondExtra) {
        return null;
    }
    public void sendCsrResponse(java.lang.String csrRespInfo, int result, java.lang.String csrPemCert) {
    }
    public java.lang.String sendRequest(java.lang.String target, java.lang.String service, java.lang.String version, java.lang.String method, android.os.Bundle params, java.lang.String[] attachments, com.solmetro.gd.icccore.IccTypes.ForegroundOption foregroundOption) {
        return null;
    }
    public void setActivationServerListener(com.solmetro.gd.icc.IccAuthServerListener listener) {
    }
    public void setAuthDelegateBundleId(java.lang.String authDelegateBundleId) {
    }
    public void setAuthorizer(com.solmetro.gd.icc.IccAuthorizer authorizer) {
    }
    public void setIccManagerState(int state) {
    }
    public void setIccManagerState2(int state) {
    }
    public void setInterDeviceIcc(com.solmetro.gt.interdevice_icc.InterDeviceManager interDeviceManager) {
    }
    public void setReauthClientListener(com.solmetro.gd.icc.IccStoreMarker listener) {
    }
    public void setReauthServerListener(com.solmetro.gd.icc.IccPolicyMarker listener) {
    }
    public void setRequestListener(com.solmetro.gd.icc.IccRequest listener) {
    }
    public void setSecureServiceListener(com.solmetro.gd.icc.IccReplyMarker listener) {
    }
    public void setServiceListener(com.solmetro.gd.icc.IccCommandMarker listener) {
    }
    public void setSideChannel(com.solmetro.gd.sidechannel.SideChannelSignalling sideChannel) {
    }
    public void setTokenMarkerListener(com.solmetro.gd.icc.IccTokenMarker listener) {
    }
    public void shutdown() {
    }
}
