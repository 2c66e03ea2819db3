/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gt.ndkproxy.icc;

public class IccCommsListener {
    public com.solmetro.gd.icc.IccReplyMarker serviceClientListener;
    public com.solmetro.gd.icc.IccCommandMarker serviceListener;
    public boolean callAuthListener(com.solmetro.gt.ndkproxy.icc.IccConnection connection, com.solmetro.gd.util.GrowableByteBuffer incomingSecuritySpecification, com.solmetro.gd.util.GrowableByteBuffer outgoingSecuritySpecification, java.lang.Object extra, boolean client) {
        return false;
    }
    public void onAttachmentError(com.solmetro.gt.ndkproxy.icc.IccConnection connection, int numAttachments, boolean response, java.lang.String messageId) {
    }
    public void onAttachmentProgress(com.solmetro.gt.ndkproxy.icc.IccConnection connection, java.lang.String filename, long fileSize, boolean response, java.lang.String messageId) {
    }
    public boolean onClientConnected(com.solmetro.gt.ndkproxy.icc.IccConnection connection, byte[] connectionSpec) {
        return false;
    }
    public void onConnectionError(com.solmetro.gt.ndkproxy.icc.IccConnection connection, boolean client, java.lang.String errorMsg) {
    }
    public boolean onReadyToSendAttachmentData(byte[] sendBuffer, com.solmetro.gd.icc.IntHolder bytesWritten, java.lang.String fileName, com.solmetro.gd.icc.IntHolder fileSize, boolean serviceClient, boolean firstSend, java.lang.String requestTag) {
        return false;
    }
    public boolean onReceiveAttachmentData(byte[] readBuffer, java.lang.String filename, boolean isComplete, int status, boolean response, java.lang.String messageId) {
        return false;
    }
    public void onReceiveMessage(com.solmetro.gt.ndkproxy.icc.IccConnection connection, java.lang.String json) {
    }
    public boolean onServerConnected(com.solmetro.gt.ndkproxy.icc.IccConnection connection, byte[] connectionSpec) {
        return false;
    }
    public static void storeConnection(com.solmetro.gt.ndkproxy.icc.IccConnection connection) {
    }
}
