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
    public SocketBase(android.net.Proxy proxy) {
    }
    public SocketBase(java.lang.String host, int port) throws IOException {
        connect(host, port, 0);
    }
    public SocketBase(java.lang.String host, int port, java.net.InetAddress localAddr, int localPort) {
    }
    public SocketBase(java.net.InetAddress address, int port) throws IOException {
        connect(new InetSocketAddress(address, port), 0);
    }
    public SocketBase(java.net.InetAddress address, int port, java.net.InetAddress localAddr, int localPort) {
    }
    public SocketBase(boolean secure) {
        isSecure = secure;
    }
    public SocketBase(java.lang.String host, int port, boolean secure) throws IOException {
        isSecure = secure;
        connect(host, port, 0);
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
