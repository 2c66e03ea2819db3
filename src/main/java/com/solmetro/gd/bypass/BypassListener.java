package com.solmetro.gd.bypass;

/**
 * Listens for bypass state changes.
 */
public interface BypassListener {
    /**
     * newBypassState is the state after the change.
     */
    void onBypassStateChanged(boolean newBypassState);
}
