/*
 * Reports a failed bookmark change in two steps: it ends the loading state on the manager's
 * listeners, then posts a MessageBookmarkFailedEvent with the message and the bookmarked flag to
 * the default EventBus.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.MessageBookmarkManager;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.eventbus.MessageBookmarkFailedEvent;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action0;

public final class BookmarkFailureAction implements Action0 {
    public final MessageBookmarkManager manager;
    public final Message message;
    public final boolean bookmarked;

    @Override
    public final void call() {
        // false marks the operation as failed; the success path in BookmarkToggleResponseHandler
        // passes true instead.
        manager.allListeners().onLoadingFinished(false);
        EventBus.getDefault().post(new MessageBookmarkFailedEvent(message, bookmarked));
    }

    public BookmarkFailureAction(MessageBookmarkManager manager, Message message, boolean bookmarked) {
        this.manager = manager;
        this.message = message;
        this.bookmarked = bookmarked;
    }
}
