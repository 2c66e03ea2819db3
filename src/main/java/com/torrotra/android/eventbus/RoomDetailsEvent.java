package com.torrotra.android.eventbus;

import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.StreamData;

/**
 * New details of a room were loaded (null when loading them failed).
 */
public class RoomDetailsEvent {

    @Nullable
    private final StreamData streamData;

    public RoomDetailsEvent(@Nullable StreamData streamData) {
        this.streamData = streamData;
    }

    @Nullable
    public StreamData getStreamData() {
        return streamData;
    }
}
