/*
 * Handles the response of a prefetch message request. The thread and message ids are read back
 * from the request's additional properties. On success, the thread's stream is loaded and passed,
 * with the returned messages, to PrefetchDecryptAction.
 */
package app.message.callbacks;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.pubnub.MessageRequestManager;

import java.util.List;
import java.util.Objects;

public final class PrefetchStreamFetchAction implements rx.functions.Action1

{
    public final MessageRequestManager manager;

    public PrefetchStreamFetchAction(MessageRequestManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void call(Object responseIn) {
        DataResponse response = (DataResponse) responseIn;

        Objects.requireNonNull(manager);
        String threadId = (String)response.getRequest().getAdditionalProperty("thread_id");
        String messageId = (String)response.getRequest().getAdditionalProperty("message_id");
        // An error response or a request without a "thread_id" property fails the prefetch,
        // because the stream lookup needs the thread id; messageId may also be null here.
        if(response.isError() || threadId == null) {
            manager.allListeners().onPrefetchMessageFailed(threadId, messageId);
        } else {
            List messages = (List) response.get("messages");
            DataServer.instance().getStreamAsync(threadId).subscribe(new PrefetchDecryptAction(manager, threadId, messageId, messages));
        }
    }
}
