/*
 * Deferred view call: when a view proxy invokes it, it hands the stored bookmark list and hasMore
 * flag to onFetchBookmarksCompleted. The target object must be an IBookmarksView.
 */
package app.bookmarks.callbacks;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.bookmarks.IBookmarksView;

import java.util.List;

public final class BookmarksListViewAction implements IBaseView.Proxy.Method {
    public final List messages;
    public final boolean hasMore;

    public BookmarksListViewAction(final List list, final boolean b) {
        this.messages = list;
        this.hasMore = b;
    }

    @Override
    public final void invoke(final Object o) {
        ((IBookmarksView) o).onFetchBookmarksCompleted(this.messages, this.hasMore);
    }
}
