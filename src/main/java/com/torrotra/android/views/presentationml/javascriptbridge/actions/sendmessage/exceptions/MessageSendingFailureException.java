/*
 * Send-action failure for a message that could not be sent; the caller supplies the wording.
 */
package com.torrotra.android.views.presentationml.javascriptbridge.actions.sendmessage.exceptions;

public class MessageSendingFailureException extends SendMessageActionException {
    public MessageSendingFailureException(String message) {
        super(message);
    }
}
