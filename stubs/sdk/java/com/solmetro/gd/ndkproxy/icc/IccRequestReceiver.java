/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.icc;

public class IccRequestReceiver {
    public static boolean receiveFileData(byte[] data, int length, java.lang.String path, boolean isFinalBlock, java.lang.String sessionId) {
        return false;
    }
    public static java.lang.Object sendError(java.lang.String peerAddress, int errorCode, java.lang.String errorMessage, java.lang.String sessionId) {
        return null;
    }
    public static java.lang.Object sendRequest(java.lang.String peerAddress, java.lang.String requestId, java.lang.String message, java.lang.String detail, android.os.Bundle bundle, java.lang.String[] headerValues, java.lang.String address) {
        return null;
    }
}
