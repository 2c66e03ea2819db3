/*
 * Unchecked display failure whose fixed message says the conversation id is missing.
 */
package com.torrotra.android.views.presentationml.exceptions;

public class MissingConversationIdException extends BasePresentationMLException {
    public MissingConversationIdException() {
        super("The message has no conversation id.");
    }
}
