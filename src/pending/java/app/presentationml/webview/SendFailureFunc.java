package app.presentationml.webview;

import com.torrotra.android.views.presentationml.javascriptbridge.actions.sendmessage.exceptions.MessageSendingFailureException;

import m.c0.c_2;
import m.s;

/**
 * Defines the function that throws the error when the message sending has failed.
 */
public final class SendFailureFunc implements c_2 {

    public static final SendFailureFunc INSTANCE = new SendFailureFunc();

    @Override
    public final Object call(Object error) {
        // The incoming error is dropped; only this fixed message reaches
        // MessageSendingFailureException, so the original cause is lost.
        String errorMessage = "Error while sending message.";
        return s.b(new MessageSendingFailureException(errorMessage));
    }
}
