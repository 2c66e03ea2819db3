package com.torrotra.android.eventbus;

/**
 * Whether requests are currently slow.
 */
public class SlowNetworkEvent {

    public final boolean isSlowNetwork;

    public SlowNetworkEvent(boolean isSlowNetwork) {
        this.isSlowNetwork = isSlowNetwork;
    }
}
