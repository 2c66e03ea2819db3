/*
 * Handles the reply to a conversation or room request. On success, it stores the returned stream
 * and, once stored, ThreadRetryAction asks for the messages again. On error, it reports a failed
 * retrieval with the ids read from the request.
 */
package app.message.callbacks;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.pubnub.MessageRequestManager;

import java.util.Collections;
import java.util.Objects;

public final class StreamInsertAction  implements rx.functions.Action1 {

    public final MessageRequestManager manager;

    public StreamInsertAction(MessageRequestManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void call(Object responseIn) {
        DataResponse response = (DataResponse) responseIn;

        Objects.requireNonNull(manager);
        String messageId = (String)response.getRequest().getAdditionalProperty("message_id");
        String threadId = (String)response.getRequest().getAdditionalProperty("thread_id");
        if(response.isError()) {
            manager.allListeners().onNewMessageRetrieveFailed(threadId, messageId);
        } else {
            // Wrapped as a one-element list because the insert takes a list; the retry needs this
            // same stream object for its thread id.
            StreamData stream = (StreamData) response.get("stream");
            DataServer.instance().insertStreamsAsync(Collections.singletonList(stream)).subscribe(new ThreadRetryAction(manager, stream, messageId));
        }
    }
}
