/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/** The container socket: here a plain java.net socket, with no secure tunnel (the native core is not here). */
public abstract class SocketBase {
    public boolean isSecure;
    private final Socket socket = new Socket();
    private boolean verifyHost = true;

    public SocketBase() {
    }
    public SocketBase(android.net.Proxy p0) {
    }
    public SocketBase(java.lang.String p0, int p1) throws IOException {
        connect(p0, p1, 0);
    }
    public SocketBase(java.lang.String p0, int p1, java.net.InetAddress p2, int p3) {
    }
    public SocketBase(java.net.InetAddress p0, int p1) throws IOException {
        connect(new InetSocketAddress(p0, p1), 0);
    }
    public SocketBase(java.net.InetAddress p0, int p1, java.net.InetAddress p2, int p3) {
    }
    public SocketBase(boolean p0) {
        isSecure = p0;
    }
    public SocketBase(java.lang.String p0, int p1, boolean p2) throws IOException {
        isSecure = p2;
        connect(p0, p1, 0);
    }
    public void connect(String host, int port, int timeout) throws IOException {
        connect(new InetSocketAddress(host, port), timeout);
    }
    public void connect(SocketAddress remoteAddr, int timeout) throws IOException {
        socket.connect(remoteAddr, timeout);
    }
    public void connect(SocketAddress remoteAddr) {
        try {
            socket.connect(remoteAddr);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
    public void disableHostVerification() {
        verifyHost = false;
    }
    public void disablePeerVerification() {
    }
    public boolean verifyHost(String host) {
        return !verifyHost || (socket.getInetAddress() != null && host.equalsIgnoreCase(socket.getInetAddress().getHostName()));
    }
    public com.solmetro.gd.ndkproxy.net.JavaNetSocketImpl getImpl() {
        return null;
    }
    public synchronized void close() throws IOException {
        socket.close();
    }
}
