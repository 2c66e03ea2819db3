/*
 * Handles a message request response by reading the thread and message ids from the request's
 * additional properties. On success, it loads the thread's stream and passes it, with the
 * response, to StreamDecryptAction.
 */
package app.message.callbacks;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.pubnub.MessageRequestManager;

import java.util.Objects;

public final class StreamFetchAction implements rx.functions.Action1

{
    public final MessageRequestManager manager;

    public StreamFetchAction(MessageRequestManager manager) {
        this.manager = manager;
    }

    @Override
    public final void call(Object responseIn) {
        DataResponse response = (DataResponse) responseIn;

        Objects.requireNonNull(manager);
        String threadId = (String)response.getRequest().getAdditionalProperty("thread_id");
        String messageId = (String)response.getRequest().getAdditionalProperty("message_id");
        // An error or a missing "thread_id" property ends the chain as a failed retrieval, since
        // the stream lookup is keyed by thread id.
        if(response.isError() || threadId == null) {
            manager.allListeners().onNewMessageRetrieveFailed(threadId, messageId);
        } else {
            DataServer.instance().getStreamAsync(threadId).subscribe(new StreamDecryptAction(manager, threadId, messageId, response));
        }
    }
}
