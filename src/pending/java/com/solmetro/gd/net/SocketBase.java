/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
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
