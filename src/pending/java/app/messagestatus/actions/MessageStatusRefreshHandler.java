package app.messagestatus.actions;

import com.torrotra.android.conversations.status.MessageStatusManager;

import m.c0.b_2;

public final class MessageStatusRefreshHandler implements b_2 {
    public final MessageStatusManager manager;

    public MessageStatusRefreshHandler(MessageStatusManager manager) {
        this.manager = manager;
    }

    @Override
    public final void call(Object obj) {
        // The response is ignored, so listeners are notified even if the room request failed.
        this.manager.notifyMessageStatesLoaded();
    }
}
