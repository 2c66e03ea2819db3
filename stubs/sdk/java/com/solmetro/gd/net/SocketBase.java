/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.net;

public abstract class SocketBase {
    public SocketBase(android.net.Proxy p0) {
    }
    public SocketBase(java.lang.String p0, int p1) {
    }
    public SocketBase(java.lang.String p0, int p1, java.net.InetAddress p2, int p3) {
    }
    public SocketBase(java.net.InetAddress p0, int p1) {
    }
    public SocketBase(java.net.InetAddress p0, int p1, java.net.InetAddress p2, int p3) {
    }
    public SocketBase(boolean p0) {
    }
    public SocketBase(java.lang.String p0, int p1, boolean p2) {
    }
}
