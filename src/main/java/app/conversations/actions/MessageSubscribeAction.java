/*
 * Rx callback that stores each emitted Message through the manager. It subscribes a
 * MessagesChangedAction, built on the same manager, to the result of the store.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsManager;
import com.torrotra.android.core.api.coreObjects.Message;

import rx.functions.Action1;

public final class MessageSubscribeAction implements Action1 {

    public final ConversationsManager manager;

    public void call(Object object) {
        manager.storeMessage((Message) object).subscribe(new MessagesChangedAction(manager));
    }

    public MessageSubscribeAction(ConversationsManager manager) {
        this.manager = manager;
    }
}
