/*
 * No-argument callback run once a message has been written back locally after a failed unbookmark;
 * it reports the failure to the manager's listeners and to EventBus subscribers.
 */
package app.bookmarks.callbacks;

import com.torrotra.android.bookmarks.BookmarksManager;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.eventbus.MessageBookmarkFailedEvent;

public final class BookmarkFailureNotifyAction implements rx.functions.Action0 {
    public final BookmarksManager bookmarksManager;
    public final Message message;

    public BookmarkFailureNotifyAction(final BookmarksManager bookmarksManager, final Message message) {
        this.bookmarksManager = bookmarksManager;
        this.message = message;
    }

    @Override
    public final void call() {
        ((BookmarksManager.Listener)bookmarksManager.allListeners()).onLoadingFinished(false);
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageBookmarkFailedEvent(message, false));
    }
}
