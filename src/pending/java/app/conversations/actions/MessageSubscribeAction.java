package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsManager;
import com.torrotra.android.core.api.coreObjects.Message;

import m.c0.b_2;

public final class MessageSubscribeAction implements b_2 {

    public final ConversationsManager manager;

    public void call(Object object) {
        ConversationsManager manager = this.manager;
        // Each incoming message is inserted through the manager, with a MessagesChangedAction for
        // this manager attached.
        manager.insertMessage((Message) object).i(new MessagesChangedAction(manager));
    }

    public MessageSubscribeAction(ConversationsManager manager) {
        this.manager = manager;
    }
}
