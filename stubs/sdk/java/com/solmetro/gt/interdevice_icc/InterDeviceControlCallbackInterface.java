/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gt.interdevice_icc;

public interface InterDeviceControlCallbackInterface {
    android.content.Context getApplicationContext();
    boolean onControlMessageReceived(int messageType, String remotePublicKeySignature, String remoteNode, boolean verifyFailed);
    void onDataReceived(String s, String s2, String s3, int n, String s4, int n2, int n3);
    void onLocalDebugLog(String s, String s2);
    void onMessageAcknowledgementError(String anObject);
    void onNodeConnected(String s);
    void onNodeDisconnected(String s);
    void onPolicyMessageReceived(String s, String s2);
}
