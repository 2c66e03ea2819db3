package com.torrotra.android.eventbus;

/**
 * A signal the user follows has new messages.
 */
public class SignalAlertEvent {
}
