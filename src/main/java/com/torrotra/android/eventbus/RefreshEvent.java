package com.torrotra.android.eventbus;

/**
 * Screens must reload their data.
 */
public class RefreshEvent {
}
