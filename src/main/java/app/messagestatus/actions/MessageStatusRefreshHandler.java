/*
 * Notifies the manager's listeners that message states are loaded each time the subscribed request
 * emits, without looking at the response. It serves as the completion step after a room refresh.
 */
package app.messagestatus.actions;

import com.torrotra.android.conversations.status.MessageStatusManager;

import rx.functions.Action1;

public final class MessageStatusRefreshHandler implements Action1 {
    public final MessageStatusManager manager;

    public MessageStatusRefreshHandler(MessageStatusManager manager) {
        this.manager = manager;
    }

    @Override
    public final void call(Object response) {
        this.manager.notifyMessageStatesLoaded();
    }
}
