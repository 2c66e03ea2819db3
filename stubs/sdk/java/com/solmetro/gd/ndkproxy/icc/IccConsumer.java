/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.icc;

public class IccConsumer {
    private com.solmetro.gd.icc.GDServiceClientListener listener;
    public static com.solmetro.gd.icc.GDServiceClientListener getClientListener(com.solmetro.gd.ndkproxy.icc.IccConsumer p0) {
        return p0.listener;
    }
    public static java.lang.Object getEventMarker() {
        return null;
    }
    public static java.lang.Object onDataSent(java.lang.String p0, java.lang.String p1, java.lang.String[] p2) {
        return null;
    }
    public static java.lang.Object onSendError(java.lang.String p0, int p1, java.lang.String p2, java.lang.String p3) {
        return null;
    }
    public static java.lang.Object readFileData(byte[] p0, com.solmetro.gd.icc.IntHolder p1, java.lang.String p2, com.solmetro.gd.icc.IntHolder p3, boolean p4, java.lang.String p5) {
        return null;
    }
    public void setListener(com.solmetro.gd.icc.GDServiceClientListener p0) {
        listener = p0;
    }
}
