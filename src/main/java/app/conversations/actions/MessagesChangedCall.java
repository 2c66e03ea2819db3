/*
 * Notifies the manager's listeners through allListeners that messages changed each time a value
 * arrives; the value itself is ignored.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsManager;

import rx.functions.Action1;

public final class MessagesChangedCall implements Action1 {
    public final ConversationsManager manager;

    @Override
    public final void call(Object obj) {
        manager.allListeners().onMessagesChanged();
    }

    public MessagesChangedCall(ConversationsManager manager) {
        this.manager = manager;
    }
}
