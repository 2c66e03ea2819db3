package com.torrotra.android.eventbus;

import androidx.annotation.NonNull;

/**
 * A stream changed for the current user: joined, read, hidden or left.
 */
public class StreamUpdateEvent {

    @NonNull
    public final String streamId;
    public boolean join;
    public boolean read;
    public boolean hidden;
    public boolean left;

    public StreamUpdateEvent(@NonNull String streamId) {
        this.streamId = streamId;
    }
}
