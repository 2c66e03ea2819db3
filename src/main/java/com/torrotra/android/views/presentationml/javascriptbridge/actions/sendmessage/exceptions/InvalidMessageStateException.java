/*
 * Send-action failure for an invalid message state; the caller supplies the wording.
 */
package com.torrotra.android.views.presentationml.javascriptbridge.actions.sendmessage.exceptions;

public class InvalidMessageStateException extends SendMessageActionException {
    public InvalidMessageStateException(String message) {
        super(message);
    }
}
