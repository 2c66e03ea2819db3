/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gt.interdevice_icc;

public abstract class InterDeviceControl {
    public int connect() {
        return 0;
    }
    public void disconnect() {
    }
    public java.util.Collection<com.solmetro.gt.interdevice_icc.InterDeviceObject> getConnectedNodes() {
        return null;
    }
    public com.solmetro.gt.interdevice_icc.InterDeviceObject getLocalNode() {
        return null;
    }
    public boolean isWearableFrameworkSupported2() {
        return false;
    }
    public void registerCallbackInterface(com.solmetro.gt.interdevice_icc.InterDeviceControlCallbackInterface callback) {
    }
    public void registerDeviceConnectedCallbackInterface(com.solmetro.gt.interdevice_icc.InterDeviceConnectedCallbackInterface callback) {
    }
    public int sendMessage(java.lang.String path, android.os.Bundle data) {
        return 0;
    }
    public int sendMessage(java.lang.String path, java.lang.String messageUrl, java.lang.String destination, java.lang.String senderAddress) {
        return 0;
    }
    public int sendMessageToNode(java.lang.String nodeId, java.lang.String path, android.os.Bundle data) {
        return 0;
    }
    public int sendMessageToNode(java.lang.String nodeId, java.lang.String path, java.lang.String messageUrl, java.lang.String destination, java.lang.String senderAddress) {
        return 0;
    }
    public void setup() {
    }
}
