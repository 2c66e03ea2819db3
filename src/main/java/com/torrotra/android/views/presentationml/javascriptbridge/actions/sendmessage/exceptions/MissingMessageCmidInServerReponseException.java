/*
 * Send-action failure for a server response without the message cmid; the caller supplies the
 * text.
 */
package com.torrotra.android.views.presentationml.javascriptbridge.actions.sendmessage.exceptions;

public class MissingMessageCmidInServerReponseException extends SendMessageActionException {
    public MissingMessageCmidInServerReponseException(String message) {
        super(message);
    }
}
