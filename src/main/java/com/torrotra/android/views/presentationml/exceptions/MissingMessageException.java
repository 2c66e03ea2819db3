/*
 * Unchecked display failure whose fixed message says the message is absent locally.
 */
package com.torrotra.android.views.presentationml.exceptions;

public class MissingMessageException extends BasePresentationMLException {
    public MissingMessageException() {
        super("The message is not stored on this device.");
    }
}
