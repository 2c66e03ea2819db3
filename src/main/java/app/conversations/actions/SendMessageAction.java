/*
 * Sets the stored body on the message and then sends the message through the manager's
 * sendPreparedMessage, passing false as its second argument.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsManager;
import com.torrotra.android.core.api.coreObjects.Message;

import rx.functions.Action0;

public final class SendMessageAction implements Action0 {
    public final ConversationsManager manager;
    public final String body;
    public final Message message;

    @Override
    public final void call() {
        // The message is changed in place, so the body has to be written before sending, or the
        // old body would go out.
        this.message.body = this.body;
        this.manager.sendPreparedMessage(this.message, false);
    }

    public SendMessageAction(ConversationsManager manager, Message message, String body) {
        this.manager = manager;
        this.message = message;
        this.body = body;
    }
}
