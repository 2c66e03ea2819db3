/*
 * Event pairing a stream's thread id with the messages whose state changed.
 */
package com.torrotra.android.eventbus;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.Message;

import java.util.List;

/**
 * The state (sent, delivered, read, failed...) of messages of one stream changed.
 */
public class MessageStateUpdatedEvent {

    @NonNull
    private final String threadId;
    @NonNull
    private final List<Message> messages;

    /**
     * The list is stored as given, not copied, so later changes made by the caller show through
     * getMessages.
     */
    public MessageStateUpdatedEvent(@NonNull String threadId, @NonNull List<Message> messages) {
        this.threadId = threadId;
        this.messages = messages;
    }

    @NonNull
    public String getThreadId() {
        return threadId;
    }

    @NonNull
    public List<Message> getMessages() {
        return messages;
    }
}
