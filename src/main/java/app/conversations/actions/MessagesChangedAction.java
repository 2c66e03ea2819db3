package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsManager;

import rx.functions.Action0;

/**
 * Tells all manager listeners that the messages changed once the message is stored.
 */
public final class MessagesChangedAction implements Action0 {
    public final ConversationsManager manager;

    @Override
    public final void call() {
        this.manager.allListeners().onMessagesChanged();
    }

    public MessagesChangedAction(ConversationsManager manager) {
        this.manager = manager;
    }
}
