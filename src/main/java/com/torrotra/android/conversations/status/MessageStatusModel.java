/*
 * Immutable holder for one message's status: its detail, the four state lists, and the footer ids
 * derived from the message at construction. The lists are kept as the same references that were
 * passed in, so the adapter's section starts stay valid only while callers leave them unchanged.
 */
package com.torrotra.android.conversations.status;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.coreObjects.MessageState;

import java.util.List;

public final class MessageStatusModel {
    @NonNull
    public final MessageDetail messageDetail;
    @NonNull
    public final List<MessageState> readStates;
    @NonNull
    public final List<MessageState> deliveredStates;
    @NonNull
    public final List<MessageState> sentStates;
    @NonNull
    public final List<MessageState> importedStates;

    @NonNull
    public final IdentifierData     identifiers;

    /**
     * messageDetail must hold a message, because its ids are read here; the conversation id is
     * taken from the message's threadId.
     */
    public MessageStatusModel(@NonNull MessageDetail messageDetail,
                              @NonNull List<MessageState> readStates,
                              @NonNull List<MessageState> deliveredStates,
                              @NonNull List<MessageState> sentStates,
                              @NonNull List<MessageState> importedStates) {
        this.messageDetail = messageDetail;
        this.readStates = readStates;
        this.deliveredStates = deliveredStates;
        this.sentStates = sentStates;
        this.importedStates = importedStates;

        Message message = messageDetail.getMessage();
        this.identifiers = new IdentifierData(message.threadId, message.messageId, message.meetingId);
    }


    @NonNull
    public List<MessageState> getDelivered() {
        return deliveredStates;
    }

    @NonNull
    public IdentifierData getIdentifiers() {
        return identifiers;
    }

    @NonNull
    public List<MessageState> getImported() {
        return importedStates;
    }

    @NonNull
    public MessageDetail getMessageDetail() {
        return messageDetail;
    }

    @NonNull
    public List<MessageState> getRead() {
        return readStates;
    }

    @NonNull
    public List<MessageState> getSent() {
        return sentStates;
    }

    /**
     * Ids shown in the footer; meetingId may be null, and the footer treats null and empty the
     * same way by hiding the row.
     */
    public static final class IdentifierData {
        @NonNull
        public final String conversationId;
        @NonNull
        public final String messageId;
        @Nullable
        public final String meetingId;

        public IdentifierData(@NonNull String conversationId, @NonNull String messageId, @Nullable String meetingId) {
            this.conversationId = conversationId;
            this.messageId     = messageId;
            this.meetingId = meetingId;
        }

        @NonNull
        public String getConversationId() {
            return conversationId;
        }

        @Nullable
        public String getMeetingId() {
            return meetingId;
        }

        @NonNull
        public String getMessageId() {
            return messageId;
        }
    }
}
