/*
 * Final step of a message lookup. When no message was found, it asks the manager for messages of
 * the thread for the stored id, passing 5 and the stored timestamp, and hands the response to
 * StreamFetchAction. A found message is reported as arrived.
 */
package app.message.callbacks;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.pubnub.MessageRequestManager;

public final class MessageFallbackAction  implements rx.functions.Action1

{
    public final MessageRequestManager manager;
    public final String messageId;
    public final String threadId;
    public final Long timestamp;

    public MessageFallbackAction(MessageRequestManager manager, String threadId, String messageId, Long timestamp)
    {
        this.manager = manager;
        this.threadId = threadId;
        this.messageId = messageId;
        this.timestamp = timestamp;
    }

    @Override
    public final void call(Object messageIn) {
        Message message = (Message) messageIn;
        if(message == null) {
            manager.requestMessages(threadId, messageId, Integer.valueOf(5), timestamp).subscribe(new StreamFetchAction(manager));
        } else {
            // Reports the id held by the found message, which can come from the hash lookup rather
            // than the id lookup.
            manager.allListeners().onNewMessageArrive(threadId, message.messageId);
        }
    }
}
