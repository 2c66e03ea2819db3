/*
 * Delivers decrypted bookmarks to the manager's listeners once BookmarksFetchObserver has them. It
 * pairs the incoming list with the DataResponse captured at fetch time, so listeners also get the
 * from-time, to-time and limit of the request that produced this page.
 */
package app.bookmarks.callbacks;

import com.torrotra.android.bookmarks.BookmarksManager;
import com.torrotra.android.bookmarks.BookmarksFetchObserver;
import com.torrotra.android.core.api.request.bookmark.BookmarksRequest;
import com.torrotra.android.core.api.response.DataResponse;

import java.util.List;

import rx.functions.Action1;

public final class BookmarksFetchSuccessAction implements Action1 {
    public final BookmarksFetchObserver source;
    public final DataResponse response;

    public BookmarksFetchSuccessAction(final BookmarksFetchObserver fetchObserver, final DataResponse dataResponse) {
        this.source = fetchObserver;
        this.response = dataResponse;
    }

    @Override
    public final void call(final Object o) {
        final List list = (List)o;
        // The originating request carries the time range and limit of this fetch
        final BookmarksRequest bookmarksRequest = (BookmarksRequest)response.getRequest();
        ((BookmarksManager.Listener)source.manager.allListeners()).onFetchBookmarksCompleted(list, bookmarksRequest.getFromTime(), bookmarksRequest.getToTime(), bookmarksRequest.getLimit());
    }
}
