/*
 * Second step of the send chain in SendMessageFunc: it takes the send response, reads the message
 * CMID from it and fetches the stored message by that id, yielding a Single of the message.
 */
package app.presentationml.webview;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.views.presentationml.PresentationMLWebViewViewModel;
import com.torrotra.android.views.presentationml.javascriptbridge.actions.sendmessage.exceptions.MissingMessageCmidInServerReponseException;

import rx.functions.Func1;
import rx.Single;

/**
 * Defines the function that reads the message CMID from the send response and fetches the sent message by it.
 */
public final class MessageCmidFetchFunc implements Func1 {

    public final PresentationMLWebViewViewModel viewModel;

    @Override
    public final Object call(Object value) {
        DataResponse response = (DataResponse) value;
        String cmid = response.getString("extra_property_message_cmid");
        // A null CMID ends the chain with an error, so MessageStateCheckFunc does not run for that
        // send.
        return cmid == null
                ? Single.error(new MissingMessageCmidInServerReponseException("Could not retrieve message cmid after sending it."))
                : this.viewModel.dataServer.getMessageByCMIDAsync(cmid).toSingle();
    }

    public MessageCmidFetchFunc(PresentationMLWebViewViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }
}
