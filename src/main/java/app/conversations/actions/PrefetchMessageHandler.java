package app.conversations.actions;

import com.torrotra.android.conversations.PrefetchMessagesManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;

import rx.functions.Action1;

/**
 * Passes a newly arrived message that is now stored to the manager. The message is in order when
 * it is not older than the latest message of its stream; only then does the chat tab badge change.
 * A message that is not stored is dropped.
 */
public final class PrefetchMessageHandler implements Action1 {
    public final PrefetchMessagesManager manager;
    public final String messageId;
    public final String streamId;

    @Override
    public final void call(Object messageIn) {
        Message message = (Message) messageIn;
        if (message == null) {
            return;
        }
        boolean inOrder = message.ingestionDate >= DataServer.instance().getMaxTimestampOfLastMessage(this.streamId);
        this.manager.notifyMessageRetrieved(this.streamId, message, inOrder);
    }

    public PrefetchMessageHandler(PrefetchMessagesManager manager, String messageId, String streamId) {
        this.manager = manager;
        this.messageId = messageId;
        this.streamId = streamId;
    }
}
