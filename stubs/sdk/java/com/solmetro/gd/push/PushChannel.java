/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.push;

public class PushChannel {
    public PushChannel(java.lang.String p0) {
    }
    public void connect() {
    }
    public void disconnect() {
    }
    public static java.lang.Object getErrorCode(android.content.Intent p0, int p1) {
        return null;
    }
    public static java.lang.Object getEventType(android.content.Intent p0) {
        return null;
    }
    public static java.lang.Object getMessage(android.content.Intent p0) {
        return null;
    }
    public static int getPingFailCode(android.content.Intent p0, int p1) {
        return 0;
    }
    public static java.lang.String getToken(android.content.Intent p0) {
        return null;
    }
    public android.content.IntentFilter prepareIntentFilter() {
        return null;
    }
}
