/*
 * Event holding the id of the deactivated stream, fixed at construction.
 */
package com.torrotra.android.eventbus;

import androidx.annotation.NonNull;

/**
 * An instant-message stream was deactivated.
 */
public class IMDeactivatedEvent {

    @NonNull
    public final String mStreamId;

    public IMDeactivatedEvent(@NonNull String streamId) {
        mStreamId = streamId;
    }
}
