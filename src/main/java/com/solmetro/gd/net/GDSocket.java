/*
 * Socket whose constructors, connect overloads, verification switches and close all pass straight
 * to SocketBase. The constructors differ only in how the target is given: by host name or
 * InetAddress, with or without a local address and port, through a proxy, or with a secure flag.
 */
package com.solmetro.gd.net;

import android.net.Proxy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;

/**
 * Socket for sending and receiving data as a stream of bytes, optionally secure.
 *
 */
public class GDSocket extends SocketBase {

    public GDSocket () throws IOException {
        super();
    }   // GDSocket()

    /**
     * Declares Exception rather than IOException, so callers must catch the broader type.
     */
    public GDSocket (Proxy proxy ) throws Exception {
        super(proxy);
    }   // GDSocket()

    public GDSocket (String host, int port) throws Exception {
        super(host, port);
    }   // GDSocket()

    /**
     * This is the only constructor here that narrows its checked exception to SocketException.
     */
    public GDSocket (String host, int port, InetAddress localAddr, int localPort) throws SocketException {
        super(host, port, localAddr, localPort);
    }   // GDSocket()

    public GDSocket (InetAddress address, int port) throws Exception {
        super(address, port);
    }   // GDSocket()

    public GDSocket (InetAddress address, int port, InetAddress localAddr, int localPort) throws Exception {
        super(address, port, localAddr, localPort);
    }   // GDSocket()

    /**
     * No remote host is given here, so one of the connect overloads must supply the target
     * afterwards.
     */
    public GDSocket (boolean isSecure) throws IOException {
        super(isSecure);
    }   // GDSocket()

    public GDSocket (String host, int port, boolean secure) throws Exception {
        super(host, port, secure);
    }   // GDSocket()

    @Override
    public void connect(String host, int port, int timeout) throws IOException {
        super.connect(host, port, timeout);
    }   // connect()

    @Override
    public void connect(SocketAddress remoteAddr, int timeout)
            throws IOException {
        super.connect(remoteAddr, timeout);
    }   //  connect()

    /**
     * Unlike the other two connect overloads, this one declares no IOException, so callers get no
     * checked exception from it.
     */
    @Override
    public void connect(SocketAddress remoteAddr) {
        super.connect(remoteAddr);
    }   // connect()

    /**
     * Disables host verification for this socket.
     */
    @Override
    public void disableHostVerification() {
        super.disableHostVerification();
    }   // disableHostVerification()

    /**
     * Disables peer verification for this socket.
     */
    @Override
    public void disablePeerVerification() {
        super.disablePeerVerification();
    }   // disablePeerVerification()

    /**
     * Synchronized, so concurrent close calls on the same socket run one after another.
     */
    @Override
    public synchronized void close() throws IOException {
        super.close();
    }   // close()
}
