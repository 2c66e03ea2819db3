package com.torrotra.android.eventbus;

/**
 * The user was mentioned.
 */
public class MentionAlertEvent {
}
