package app.bookmarks.callbacks;

import com.torrotra.android.bookmarks.BookmarksManager;

import m.c0.b_2;

/**
 * Fetch failure: the argument is ignored, so listeners get no error details.
 */
public final class BookmarksFetchFailureAction implements b_2 {
    public final BookmarksManager bookmarksManager;

    public BookmarksFetchFailureAction(final BookmarksManager bookmarksManager) {
        this.bookmarksManager = bookmarksManager;
    }

    @Override
    public final void call(final Object o) {
        ((BookmarksManager.Listener)this.bookmarksManager.allListeners()).onFetchBookmarksFailed();
    }
}
