/*
 * Error handler for an unbookmark request: it ignores the throwable and re-inserts the message
 * locally through DataServer. Once that insert completes, BookmarkFailureNotifyAction tells
 * listeners and EventBus subscribers that the removal failed.
 */
package app.bookmarks.callbacks;

import com.torrotra.android.bookmarks.BookmarksManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;

import rx.functions.Action1;

public final class BookmarkRemoveErrorAction implements Action1 {
    public final BookmarksManager bookmarksManager;
    public final Message message;

    public BookmarkRemoveErrorAction(final BookmarksManager bookmarksManager, final Message message) {
        this.bookmarksManager = bookmarksManager;
        this.message = message;
    }

    @Override
    public final void call(final Object o) {
        DataServer.instance().insertMessageAsync(this.message).subscribe(new BookmarkFailureNotifyAction(bookmarksManager, this.message));
    }
}
