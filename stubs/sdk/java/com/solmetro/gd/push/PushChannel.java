/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.push;

import android.content.Intent;
import android.content.IntentFilter;

/**
 * A channel to the runtime's push server (which can't be had: connect() reaches nothing, so no event
 * arrives and the caller's own time-out applies). Its events come as broadcasts of ACTION + the channel
 * name, carrying the event kind and its token, message or codes as extras.
 */
public class PushChannel {
    /** Event kinds, in the order whose ordinal callers switch on. */
    public enum EventType { NONE, OPEN, CLOSED, ERROR, MESSAGE, PING_FAIL }

    public static final String ACTION = "com.solmetro.gd.push.EVENT.";
    public static final String EXTRA_EVENT = "event", EXTRA_TOKEN = "token", EXTRA_MESSAGE = "message",
            EXTRA_ERROR = "error", EXTRA_PING_FAIL = "pingFail";
    private final String name;
    private boolean connected;

    public PushChannel(java.lang.String channelName) {
        name = channelName;
    }
    public void connect() {
        connected = true;
    }
    public void disconnect() {
        connected = false;
    }
    public static int getErrorCode(Intent intent, int defaultValue) {
        return intent.getIntExtra(EXTRA_ERROR, defaultValue);
    }
    public static EventType getEventType(Intent intent) {
        int kind = intent.getIntExtra(EXTRA_EVENT, 0);
        return kind >= 0 && kind < EventType.values().length ? EventType.values()[kind] : EventType.NONE;
    }
    public static java.lang.String getMessage(Intent intent) {
        return intent.getStringExtra(EXTRA_MESSAGE);
    }
    public static int getPingFailCode(Intent intent, int defaultValue) {
        return intent.getIntExtra(EXTRA_PING_FAIL, defaultValue);
    }
    public static java.lang.String getToken(Intent intent) {
        return intent.getStringExtra(EXTRA_TOKEN);
    }
    public IntentFilter prepareIntentFilter() {
        return new IntentFilter(ACTION + name);
    }
}
