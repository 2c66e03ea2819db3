/*
 * Event for a bookmark change that failed, holding the message and which operation was tried.
 */
package com.torrotra.android.eventbus;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.Message;

/**
 * Bookmarking (or removing the bookmark of) a message failed.
 */
public class MessageBookmarkFailedEvent {

    @NonNull
    private final Message message;
    /**
     * True when adding the bookmark failed, false when removing it failed.
     */
    private final boolean bookmarking;

    public MessageBookmarkFailedEvent(@NonNull Message message, boolean bookmarking) {
        this.message = message;
        this.bookmarking = bookmarking;
    }

    @NonNull
    public Message getMessage() {
        return message;
    }

    public boolean isBookmarking() {
        return bookmarking;
    }
}
