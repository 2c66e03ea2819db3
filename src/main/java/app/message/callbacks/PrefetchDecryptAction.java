/*
 * Prefetch counterpart of stream decryption. Given the stream of a thread, it decrypts the earlier
 * fetched messages against that single stream and passes the result to a
 * PrefetchedMessagesSubscriber for the same thread and message id. A null stream is reported to
 * the listeners as a failed prefetch.
 */
package app.message.callbacks;

import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.managers.messages.MessagesDecryptionObservable;
import com.torrotra.android.pubnub.MessageRequestManager;
import com.torrotra.android.pubnub.PrefetchedMessagesSubscriber;
import com.torrotra.android.utils.RxUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class PrefetchDecryptAction implements rx.functions.Action1 {
    /**
     * Messages taken from the earlier fetch response; they are decrypted only if a stream arrives.
     */
    public final List messages;
    public final MessageRequestManager manager;
    public final String messageId;
    public final String threadId;

    public PrefetchDecryptAction(MessageRequestManager manager, String threadId, String messageId, List messages)
    {
        this.manager = manager;
        this.threadId = threadId;
        this.messageId = messageId;
        this.messages = messages;
    }

    @Override
    public final void call(Object streamDataIn) {
        StreamData streamData = (StreamData) streamDataIn;

        Objects.requireNonNull(manager);
        if(streamData == null) {
            manager.allListeners().onPrefetchMessageFailed(threadId, messageId);
        } else {
            // Passes true as the third argument, as StreamDecryptAction does on the non-prefetch
            // path.
            RxUtils.makeObservable(MessagesDecryptionObservable.createObservableFromStreamsMessage(Collections.singletonList(streamData), messages, true))
                    .subscribe(new PrefetchedMessagesSubscriber(manager, threadId, messageId));
        }
    }
}
