package com.torrotra.android.views.presentationml.javascriptbridge.actions.sendmessage.exceptions;

/**
 * Sending a message asked for by the renderer page failed; the message says why.
 */
public abstract class SendMessageActionException extends RuntimeException {
    public SendMessageActionException(String message) {
        super(message);
    }
}
