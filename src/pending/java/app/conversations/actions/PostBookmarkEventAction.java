package app.conversations.actions;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.eventbus.MessageBookmarkEvent;

import k.a.a.c_2;

import m.c0.a_2;

/**
 * Each call wraps the captured message in a new MessageBookmarkEvent rather than reusing one.
 */
public final class PostBookmarkEventAction implements a_2 {
    public final Message message;

    @Override
    public final void call() {
        Message message = this.message;
        c_2.c().f(new MessageBookmarkEvent(message));
    }

    public PostBookmarkEventAction(Message message) {
        this.message = message;
    }
}
