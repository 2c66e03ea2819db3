/*
 * When called, posts a MessageBookmarkEvent for the stored message to the default EventBus, so
 * that bus's subscribers receive it without holding a reference to the caller.
 */
package app.conversations.actions;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.eventbus.MessageBookmarkEvent;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action0;

public final class PostBookmarkEventAction implements Action0 {
    public final Message message;

    @Override
    public final void call() {
        EventBus.getDefault().post(new MessageBookmarkEvent(message));
    }

    public PostBookmarkEventAction(Message message) {
        this.message = message;
    }
}
