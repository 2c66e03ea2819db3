/*
 * Error callback for a bookmarks fetch: the value passed in is ignored and the manager's listeners
 * are told through onFetchBookmarksFailed, with no retry or cleanup here.
 */
package app.bookmarks.callbacks;

import com.torrotra.android.bookmarks.BookmarksManager;

import rx.functions.Action1;

public final class BookmarksFetchFailureAction implements Action1 {
    public final BookmarksManager bookmarksManager;

    public BookmarksFetchFailureAction(final BookmarksManager bookmarksManager) {
        this.bookmarksManager = bookmarksManager;
    }

    @Override
    public final void call(final Object o) {
        ((BookmarksManager.Listener)this.bookmarksManager.allListeners()).onFetchBookmarksFailed();
    }
}
