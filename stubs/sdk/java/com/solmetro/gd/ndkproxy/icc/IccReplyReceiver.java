/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.icc;

public class IccReplyReceiver {
    public static boolean receiveFileData(byte[] p0, int p1, java.lang.String p2, boolean p3, java.lang.String p4) {
        return false;
    }
    public static java.lang.Object sendError(java.lang.String p0, int p1, java.lang.String p2, java.lang.String p3) {
        return null;
    }
    public static java.lang.Object sendReply(java.lang.String p0, android.os.Bundle p1, java.lang.String[] p2, java.lang.String p3) {
        return null;
    }
}
