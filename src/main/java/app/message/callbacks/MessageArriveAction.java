/*
 * Completion callback that tells the message listeners, found through the subscriber's manager,
 * that the message with the stored id has arrived in the stored thread.
 */
package app.message.callbacks;

import com.torrotra.android.pubnub.MessageRequestManager;
import com.torrotra.android.pubnub.NewMessagesSubscriber;

public final class MessageArriveAction implements rx.functions.Action0 {
    public final NewMessagesSubscriber listener;
    public final String threadId;
    public final String messageId;

    public MessageArriveAction(NewMessagesSubscriber listener, String threadId, String messageId) {
        this.listener = listener;
        this.threadId = threadId;
        this.messageId = messageId;
    }

    /**
     * Sends both ids captured at construction, since the action itself receives no arguments.
     */
    @Override
    public final void call() {
        ((MessageRequestManager.IMessageListener)listener.manager.allListeners()).onNewMessageArrive(threadId, messageId);
    }
}
