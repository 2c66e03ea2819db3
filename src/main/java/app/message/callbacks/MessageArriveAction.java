package app.message.callbacks;

import com.torrotra.android.pubnub.MessageRequestManager;
import com.torrotra.android.pubnub.MessageRequestManager$1;

/**
 * Completion callback that notifies all listeners of a new message. It passes the thread and
 * message ids captured when it was built.
 */
public final class MessageArriveAction implements rx.functions.Action0 {
    public final MessageRequestManager$1 listener;
    public final String threadId;
    public final String messageId;

    public MessageArriveAction(MessageRequestManager$1 listener, String threadId, String messageId) {
        this.listener = listener;
        this.threadId = threadId;
        this.messageId = messageId;
    }

    @Override
    public final void call() {
        MessageRequestManager$1 listener = this.listener;
        String threadId = this.threadId;
        String messageId = this.messageId;

        ((MessageRequestManager.IMessageListener)listener.manager.allListeners()).onNewMessageArrive(threadId, messageId);
    }
}
