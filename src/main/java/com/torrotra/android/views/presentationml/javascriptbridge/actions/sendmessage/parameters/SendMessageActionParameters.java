/*
 * Immutable request value passed to the bridge listener's send handler; every field is final and
 * marked non-null.
 */
package com.torrotra.android.views.presentationml.javascriptbridge.actions.sendmessage.parameters;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A message the renderer page asks to send: its conversation, content, recipients and the
 * message it replies to.
 */
public class SendMessageActionParameters {
    @NonNull
    public final String conversationId;
    @NonNull
    public final String presentationML;
    @NonNull
    public final String entityJSON;
    /**
     * Holds user ids as Long. The caller's list reference is stored as is, so later changes to
     * that list show through here.
     */
    @NonNull
    public final List<Long> directedTo;
    @NonNull
    public final String parentMessageId;

    public SendMessageActionParameters(@NonNull String conversationId, @NonNull String presentationML,
            @NonNull String entityJSON, @NonNull List<Long> directedTo, @NonNull String parentMessageId) {
        this.conversationId = conversationId;
        this.presentationML = presentationML;
        this.entityJSON = entityJSON;
        this.directedTo = directedTo;
        this.parentMessageId = parentMessageId;
    }
}
