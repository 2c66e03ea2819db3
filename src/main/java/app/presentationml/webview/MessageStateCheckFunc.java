/*
 * Last step of the send chain in SendMessageFunc: it checks the fetched message and resolves to
 * its message id when the send can be treated as accepted. A missing id, or a failed, cancelled,
 * rejected, attachment-failed or undefined state, becomes a Single error instead.
 */
package app.presentationml.webview;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.views.presentationml.PresentationMLWebViewViewModel;
import com.torrotra.android.views.presentationml.javascriptbridge.actions.sendmessage.exceptions.InvalidMessageStateException;
import com.torrotra.android.views.presentationml.javascriptbridge.actions.sendmessage.exceptions.MissingMessageIdException;

import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousSingle;
import rx.Single;

/**
 * Defines the function to check the mssage state of the message that is being send.
 */
public final class MessageStateCheckFunc implements Func1 {

    public final PresentationMLWebViewViewModel viewModel;

    @Override
    public final Object call(Object value) {
        Message message = (Message) value;
        String messageId = message.messageId;
        Single result;
        // The id check comes first, so a message without an id errors with
        // MissingMessageIdException even when its state is also invalid.
        if (messageId == null) {
            result = Single.error(new MissingMessageIdException("Cannot retrieve message id of the sent message."));
        } else {
            Message.State state = message.state;
            // Any state not among the five listed passes. The error text embeds the state through
            // the %s placeholder.
            result = state != Message.State.SendFailed && state != Message.State.Cancelled
                    && state != Message.State.Rejected && state != Message.State.SendFailedAttachment
                    && state != Message.State.Undefined ? ScalarSynchronousSingle.create(messageId)
                    : Single.error(new InvalidMessageStateException(String.format("Message is in an invalid state: %s.",
                    message.state)));
        }
        return result;
    }

    public MessageStateCheckFunc(PresentationMLWebViewViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }
}
