/*
 * Adapter for native socket-event callbacks: data-saver enforcement refreshes and then applies the
 * data-saver state, and socket created or closed events go to the SocketEventsHub singleton.
 */
package com.solmetro.gd.socketevents;

import com.solmetro.gd.ndkproxy.net.GDSocketEventsListener;

public class SocketEventsForwarder implements GDSocketEventsListener {

    @Override
    public void onDataSaverEnforce() {
        DataSaverLibrary.refreshDataSaverState();
        DataSaverLibrary.applyDataSaverState();
    }

    @Override
    public void onGDSocketClosed() {
        // Requires SocketEventsHub.initialize to have run, because getInstance returns null before
        // that.
        SocketEventsHub.getInstance().onSocketClosed();
    }

    @Override
    public void onGDSocketCreated() {
        SocketEventsHub.getInstance().onSocketCreated();
    }
}
