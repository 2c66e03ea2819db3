/*
 * Event carrying a received message, optionally with the stream's data and a title, plus a mutable
 * notification flag.
 */
package com.torrotra.android.eventbus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.StreamData;

/**
 * A message arrived. A subscriber that shows it (the open conversation) clears
 * {@link #shouldDisplayNotification}.
 */
public class MessageReceivedEvent {

    @Nullable
    private final StreamData streamData;
    @NonNull
    private final Message message;
    @Nullable
    private final String title;
    /**
     * Defaults to true, so a notification stays requested unless a receiver of the event sets the
     * flag to false.
     */
    public boolean shouldDisplayNotification = true;

    public MessageReceivedEvent(@Nullable StreamData streamData, @NonNull Message message, @Nullable String title) {
        this.streamData = streamData;
        this.message = message;
        this.title = title;
    }

    @Nullable
    public StreamData getStreamData() {
        return streamData;
    }

    @NonNull
    public Message getMessage() {
        return message;
    }

    @Nullable
    public String getTitle() {
        return title;
    }
}
