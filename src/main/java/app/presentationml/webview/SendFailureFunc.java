package app.presentationml.webview;

import com.torrotra.android.views.presentationml.javascriptbridge.actions.sendmessage.exceptions.MessageSendingFailureException;

import rx.functions.Func1;
import rx.Single;

/**
 * Defines the function that throws the error when the message sending has failed.
 */
public final class SendFailureFunc implements Func1 {

    public static final SendFailureFunc INSTANCE = new SendFailureFunc();

    @Override
    public final Object call(Object error) {
        // The incoming error is dropped; only this fixed message reaches
        // MessageSendingFailureException, so the original cause is lost.
        String errorMessage = "Error while sending message.";
        return Single.error(new MessageSendingFailureException(errorMessage));
    }
}
