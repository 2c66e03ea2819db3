/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.icc;

public class IccConsumer {
    private com.solmetro.gd.icc.GDServiceClientListener listener;
    public static com.solmetro.gd.icc.GDServiceClientListener getClientListener(com.solmetro.gd.ndkproxy.icc.IccConsumer consumer) {
        return consumer.listener;
    }
    public static com.solmetro.gd.icc.IccEventMarker getEventMarker() {
        return null;
    }
    public static java.lang.Object onDataSent(java.lang.String destination, java.lang.String requestId, java.lang.String[] filePaths) {
        return null;
    }
    public static java.lang.Object onSendError(java.lang.String destination, int errorCode, java.lang.String errorMessage, java.lang.String requestId) {
        return null;
    }
    public static boolean readFileData(byte[] data, com.solmetro.gd.icc.IntHolder bytesRead, java.lang.String fileName, com.solmetro.gd.icc.IntHolder fileLength, boolean flag, java.lang.String requestId) {
        return false;
    }
    public void setListener(com.solmetro.gd.icc.GDServiceClientListener clientListener) {
        listener = clientListener;
    }
}
