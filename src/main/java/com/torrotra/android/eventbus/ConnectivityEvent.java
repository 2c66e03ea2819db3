package com.torrotra.android.eventbus;

/**
 * The device's network connectivity changed; subscribers check the current state themselves.
 */
public class ConnectivityEvent {
}
