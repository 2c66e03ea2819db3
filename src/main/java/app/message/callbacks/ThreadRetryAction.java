/*
 * Completion callback run after a stream is stored. It requests messages again for the stream's
 * thread and the stored message id, passing 5 and no timestamp, and sends the response to
 * StreamFetchAction.
 */
package app.message.callbacks;

import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.pubnub.MessageRequestManager;

import java.util.Objects;

public final class ThreadRetryAction implements rx.functions.Action0 {

    public final MessageRequestManager manager;
    public final String messageId;
    public final StreamData stream;

    public ThreadRetryAction(MessageRequestManager manager, StreamData stream, String messageId)
    {
        this.manager = manager;
        this.stream = stream;
        this.messageId = messageId;
    }

    @Override
    public final void call() {
        Objects.requireNonNull(manager);
        // The thread id comes from the stored stream rather than from request properties.
        manager.requestMessages(stream.stream.threadId, messageId, Integer.valueOf(5), null).subscribe(new StreamFetchAction(manager));
    }
}
