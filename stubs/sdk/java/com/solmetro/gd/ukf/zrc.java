/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ukf;

import java.util.HashSet;
import java.util.Set;

/**
 * The geo-location (BIS SDE) flow: its server's address, whether it runs (awx), its start (zxx()) and stop
 * (zxx(false)), and the requests still pending by name (zxx(name)). The server can't be had, so a started
 * flow sends nothing and no request stays pending.
 */
public class zrc {
    private static final zrc INSTANCE = new zrc();
    private final Set<String> pending = new HashSet<>();
    private String host;
    private int port;
    private boolean running;

    public synchronized boolean awx() {
        return running;
    }
    public static com.solmetro.gd.ukf.zrc rxu() {
        return INSTANCE;
    }
    public synchronized void zxx() {
        running = true;
    }
    public synchronized void zxx(boolean isRunning) {
        running = isRunning;
    }
    public synchronized boolean zxx(java.lang.String taskName) {
        return pending.contains(taskName);
    }
    public synchronized void zxx(java.lang.String serverHost, int serverPort) {
        host = serverHost;
        port = serverPort;
    }
}
