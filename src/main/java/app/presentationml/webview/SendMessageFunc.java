/*
 * Sends a Message on the IO scheduler, then reads the CMID from the response, fetches the sent
 * message and checks its state, resolving to its message id.
 */
package app.presentationml.webview;

import com.torrotra.android.conversations.ConversationsManager;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.utils.RxScheduler;
import com.torrotra.android.views.presentationml.PresentationMLWebViewViewModel;

import rx.functions.Func1;
import rx.Single;

/**
 * Sends the message and resolves to the id of the sent message.
 */
public final class SendMessageFunc implements Func1 {

    public final PresentationMLWebViewViewModel viewModel;

    @Override
    public final Object call(Object value) {
        Message message = (Message) value;
        Single sendResult = ConversationsManager.sendMessage(message, true).subscribeOn(RxScheduler.getIoScheduler()).toSingle();
        // The error mapping sits before the flatMaps, so only send failures become
        // MessageSendingFailureException. Errors from the CMID fetch or the state check pass
        // through unchanged.
        return sendResult.onErrorResumeNext(SendFailureFunc.INSTANCE)
                .flatMap(new MessageCmidFetchFunc(this.viewModel))
                .flatMap(new MessageStateCheckFunc(this.viewModel));
    }

    public SendMessageFunc(PresentationMLWebViewViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }
}
