/*
 * Immutable holder that bundles two permission flags, the PresentationML and its entity JSON, and
 * the ids of the message, user and conversation into one value.
 */
package com.torrotra.android.views.presentationml;

/**
 * Everything the renderer page needs to show one message's PresentationML.
 */
public class PresentationMLDisplayDetail {
    public final boolean allowOpenUrl;
    public final boolean isCopyAllowed;
    public final String presentationML;
    public final String entityJSON;
    public final String messageId;
    public final String userId;
    public final String conversationId;
    public final String conversationType;

    /**
     * Arguments are stored in the order given, with no null checks, so callers must pass the five
     * strings in the same positions as the fields.
     */
    public PresentationMLDisplayDetail(boolean allowOpenUrl, boolean isCopyAllowed, String presentationML,
            String entityJSON, String messageId, String userId, String conversationId, String conversationType) {
        this.allowOpenUrl = allowOpenUrl;
        this.isCopyAllowed = isCopyAllowed;
        this.presentationML = presentationML;
        this.entityJSON = entityJSON;
        this.messageId = messageId;
        this.userId = userId;
        this.conversationId = conversationId;
        this.conversationType = conversationType;
    }
}
