/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gt.ndkproxy.icc;

public class IccCommsListener {
    public com.solmetro.gd.icc.IccReplyMarker serviceClientListener;
    public com.solmetro.gd.icc.IccCommandMarker serviceListener;
    public boolean callAuthListener(com.solmetro.gt.ndkproxy.icc.IccConnection p0, com.solmetro.gd.util.GrowableByteBuffer p1, com.solmetro.gd.util.GrowableByteBuffer p2, java.lang.Object p3, boolean p4) {
        return false;
    }
    public void onAttachmentError(com.solmetro.gt.ndkproxy.icc.IccConnection p0, int p1, boolean p2, java.lang.String p3) {
    }
    public void onAttachmentProgress(com.solmetro.gt.ndkproxy.icc.IccConnection p0, java.lang.String p1, long p2, boolean p3, java.lang.String p4) {
    }
    public boolean onClientConnected2(com.solmetro.gt.ndkproxy.icc.IccConnection p0, byte[] p1) {
        return false;
    }
    public void onConnectionError2(com.solmetro.gt.ndkproxy.icc.IccConnection p0, boolean p1, java.lang.String p2) {
    }
    public boolean onReadyToSendAttachmentData(byte[] p0, com.solmetro.gd.icc.IntHolder p1, java.lang.String p2, com.solmetro.gd.icc.IntHolder p3, boolean p4, boolean p5, java.lang.String p6) {
        return false;
    }
    public boolean onReceiveAttachmentData(byte[] p0, java.lang.String p1, boolean p2, int p3, boolean p4, java.lang.String p5) {
        return false;
    }
    public void onReceiveMessage2(com.solmetro.gt.ndkproxy.icc.IccConnection p0, java.lang.String p1) {
    }
    public boolean onServerConnected2(com.solmetro.gt.ndkproxy.icc.IccConnection p0, byte[] p1) {
        return false;
    }
    public static void storeConnection(com.solmetro.gt.ndkproxy.icc.IccConnection p0) {
    }
}
