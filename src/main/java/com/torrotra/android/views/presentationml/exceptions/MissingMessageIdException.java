/*
 * Unchecked display failure whose fixed message says no message id arrived.
 */
package com.torrotra.android.views.presentationml.exceptions;

public class MissingMessageIdException extends BasePresentationMLException {
    public MissingMessageIdException() {
        super("No message id was given.");
    }
}
