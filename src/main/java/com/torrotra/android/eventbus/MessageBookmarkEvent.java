/*
 * Event carrying the message whose bookmark changed; the message is fixed at construction and
 * never null.
 */
package com.torrotra.android.eventbus;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.Message;

/**
 * A message was bookmarked or unbookmarked.
 */
public class MessageBookmarkEvent {

    @NonNull
    private final Message message;

    public MessageBookmarkEvent(@NonNull Message message) {
        this.message = message;
    }

    @NonNull
    public Message getMessage() {
        return message;
    }
}
