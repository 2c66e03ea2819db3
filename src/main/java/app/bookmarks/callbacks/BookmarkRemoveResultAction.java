/*
 * Handles the server's reply to an unbookmark request. An error reply is treated like
 * BookmarkRemoveErrorAction: the message is re-inserted locally and BookmarkFailureNotifyAction
 * reports the failure. A successful reply records an unbookmark analytics event and ends the
 * loading state with success.
 */
package app.bookmarks.callbacks;

import com.torrotra.android.analytics.SymphonyAnalytics;
import com.torrotra.android.bookmarks.BookmarksManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.response.DataResponse;

import rx.functions.Action1;

public final class BookmarkRemoveResultAction implements Action1 {
    public final BookmarksManager bookmarksManager;
    public final Message message;

    public BookmarkRemoveResultAction(final BookmarksManager bookmarksManager, final Message message) {
        this.bookmarksManager = bookmarksManager;
        this.message = message;
    }

    @Override
    public final void call(final Object o) {
        final DataResponse dataResponse = (DataResponse)o;
        final boolean error = dataResponse.isError();
        // isError() is the only branch point, so any response that is not an error counts as
        // success, even one that carries no data.
        if (error) {
            // Restore the message locally, then report the failure
            DataServer.instance().insertMessageAsync(message).subscribe(new BookmarkFailureNotifyAction(bookmarksManager, message));
        }
        else {
            SymphonyAnalytics.trackUnbookmarkEvent(message);
            final BookmarksManager.Listener listener = (BookmarksManager.Listener)bookmarksManager.allListeners();
            listener.onLoadingFinished(true);
        }
    }
}
