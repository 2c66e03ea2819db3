/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.analytics;

/** The analytics server's base address (host and port), as the management server configures it. */
public class zmfxa {
    private static String host;
    private static int port = -1;
    public static synchronized void zxx(java.lang.String newHost, int newPort) {
        host = newHost;
        port = newPort;
    }
    public static synchronized String host() {
        return host;
    }
    public static synchronized int port() {
        return port;
    }
}
