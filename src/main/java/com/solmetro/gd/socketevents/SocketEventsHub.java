/*
 * Singleton relay that passes each socket event to one target, fixed by the first initialize call.
 */
package com.solmetro.gd.socketevents;

public class SocketEventsHub implements SocketEventsTarget {

    private static SocketEventsHub instance;
    private SocketEventsTarget target;

    private SocketEventsHub(SocketEventsTarget target) {
        this.target = target;
    }

    /**
     * Returns null until initialize has been called.
     */
    public static SocketEventsHub getInstance() {
        return instance;
    }

    public static SocketEventsHub initialize(SocketEventsTarget target) {
        // Later initialize calls return the existing hub and ignore their target argument, so the
        // first target stays in place.
        if (null == instance) {
            instance = new SocketEventsHub(target);
        }

        return instance;
    }

    @Override
    public void onSocketCreated() {
        target.onSocketCreated();
    }

    @Override
    public void onDataSaverChanged(boolean newValue) {
        target.onDataSaverChanged(newValue);
    }

    @Override
    public void onSocketClosed() {
        target.onSocketClosed();
    }
}
