package com.torrotra.android.eventbus;

/**
 * The app came back to the foreground.
 */
public class AppFromBackgroundEvent {
}
