/*
 * Receiver for socket creation, socket closure and data-saver changes relayed by the hub.
 */
package com.solmetro.gd.socketevents;

public interface SocketEventsTarget {

    void onSocketCreated();
    void onDataSaverChanged(boolean newValue);
    void onSocketClosed();
}
