/*
 * Stage of fetching new messages that runs once the thread's stream arrives. The messages from the
 * earlier response are decrypted against that one stream and delivered to a NewMessagesSubscriber
 * for the same thread and message id. A null stream is reported as a failed retrieval instead.
 */
package app.message.callbacks;

import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.managers.messages.MessagesDecryptionObservable;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.pubnub.MessageRequestManager;
import com.torrotra.android.pubnub.NewMessagesSubscriber;
import com.torrotra.android.utils.RxUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class StreamDecryptAction implements rx.functions.Action1 {
    public final MessageRequestManager manager;
    public final String messageId;
    /**
     * Response from the message request, kept so that its "messages" list is read only after the
     * stream is known.
     */
    public final DataResponse response;
    public final String threadId;

    public StreamDecryptAction(MessageRequestManager manager, String threadId, String messageId, DataResponse response)
    {
        this.manager = manager;
        this.threadId = threadId;
        this.messageId = messageId;
        this.response = response;
    }

    @Override
    public final void call(Object streamDataIn) {
        StreamData streamData = (StreamData) streamDataIn;

        Objects.requireNonNull(manager);
        if(streamData == null) {
            manager.allListeners().onNewMessageRetrieveFailed(threadId, messageId);
        } else {
            // Read here rather than in StreamFetchAction, which hands on the whole response.
            List messages = (List) response.get("messages");
            RxUtils.makeObservable(MessagesDecryptionObservable.createObservableFromStreamsMessage(Collections.singletonList(streamData), messages, true))
                    .subscribe(new NewMessagesSubscriber(manager, threadId, messageId));
        }
    }
}
