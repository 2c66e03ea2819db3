/*
 * Completion callback that tells the message listeners, through the subscriber's manager, that the
 * message with the stored id in the stored thread was prefetched.
 */
package app.message.callbacks;

import com.torrotra.android.pubnub.MessageRequestManager;
import com.torrotra.android.pubnub.PrefetchedMessagesSubscriber;

public final class PrefetchMessageAction implements rx.functions.Action0 {

    public final String threadId;
    public final String messageId;
    public final PrefetchedMessagesSubscriber listener;

    public PrefetchMessageAction(PrefetchedMessagesSubscriber listener, String threadId, String messageId)
    {
        this.listener = listener;
        this.threadId = threadId;
        this.messageId = messageId;
    }

    /**
     * Both ids come from construction, since the callback receives nothing.
     */
    @Override
    public final void call() {
        ((MessageRequestManager.IMessageListener)listener.manager.allListeners()).onPrefetchMessage(threadId, messageId);
    }
}
