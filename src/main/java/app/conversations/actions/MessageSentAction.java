/*
 * Rx callback that casts each emitted value to Message and passes it to onMessageSent on the
 * manager's allListeners() target.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsManager;
import com.torrotra.android.core.api.coreObjects.Message;

import rx.functions.Action1;

public final class MessageSentAction implements Action1 {

    public final ConversationsManager manager;

    public void call(Object object) {
        Message message = (Message) object;
        manager.allListeners().onMessageSent(message);
    }

    public MessageSentAction(ConversationsManager manager) {
        this.manager = manager;
    }
}
