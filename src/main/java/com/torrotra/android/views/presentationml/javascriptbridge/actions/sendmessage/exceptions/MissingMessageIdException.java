/*
 * Send-action failure for a missing message id, separate from the display-side exception with the
 * same name.
 */
package com.torrotra.android.views.presentationml.javascriptbridge.actions.sendmessage.exceptions;

public class MissingMessageIdException extends SendMessageActionException {
    public MissingMessageIdException(String message) {
        super(message);
    }
}
