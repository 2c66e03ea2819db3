/*
 * Holds the quoted message of a reply as read-only values set once in the constructor: its id,
 * sender name, text, attachment count, presentation content and rich message data. Every field is
 * final and has a getter but no setter.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * The message a reply quotes, as carried in the reply's custom entities.
 */
public class Quote {

    @Nullable
    private final String messageId;
    @Nullable
    private final String senderName;
    @Nullable
    private final String text;
    /**
     * A plain int, so zero is a real count and can't stand for a missing value.
     */
    private final int attachmentCount;
    @Nullable
    private final PresentationMLContent presentationMLContent;
    /**
     * Stored as passed without a copy, so changes the caller makes to the list later show through
     * getRichMessageData.
     */
    @Nullable
    private final List<RichMessageData> richMessageData;

    public Quote(@Nullable String messageId, @Nullable String senderName, @Nullable String text,
                 int attachmentCount, @Nullable PresentationMLContent presentationMLContent,
                 @Nullable List<RichMessageData> richMessageData) {
        this.messageId = messageId;
        this.senderName = senderName;
        this.text = text;
        this.attachmentCount = attachmentCount;
        this.presentationMLContent = presentationMLContent;
        this.richMessageData = richMessageData;
    }

    @Nullable
    public String getMessageId() { return messageId; }
    @Nullable
    public String getSenderName() { return senderName; }
    @Nullable
    public String getText() { return text; }
    public int getAttachmentCount() { return attachmentCount; }
    @Nullable
    public PresentationMLContent getPresentationMLContent() { return presentationMLContent; }
    @Nullable
    public List<RichMessageData> getRichMessageData() { return richMessageData; }

    @NonNull
    @Override
    public String toString() {
        // Prints only the message id; the text and sender are left out.
        return "Quote{messageId=" + messageId + "}";
    }
}
