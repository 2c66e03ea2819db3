/*
 * Keeps the presenter's bookmark list in step with one message's bookmark flag, given the
 * StreamData of its conversation. It builds a MessageDetail, then either merges it into the list
 * in order or filters out equal entries. The new list is stored back on the presenter, and the
 * view is redrawn with hasMore false.
 */
package app.bookmarks.callbacks;

import com.torrotra.android.bookmarks.BookmarksPresenter;
import com.torrotra.android.bookmarks.IBookmarksView;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.utils.ListUtils;

import rx.functions.Action1;

public final class BookmarkToggleAction implements Action1 {
    public final BookmarksPresenter presenter;
    public final Message message;

    public BookmarkToggleAction(final BookmarksPresenter presenter, final Message message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public final void call(final Object o) {
        final MessageDetail messageDetail = new MessageDetail(message, (StreamData)o);
        // Both branches use the presenter's comparators, so merging and removal agree on which
        // entries count as the same message.
        if (message.isBookmarked) {
            presenter.bookmarks = ListUtils.mergeNewEntry(presenter.bookmarks, messageDetail, presenter.orderComparator, presenter.equalityComparator);
        }
        else {
            presenter.bookmarks = ListUtils.filterElements(presenter.bookmarks, new BookmarkFilterPredicate(presenter, messageDetail));
        }
        ((IBookmarksView)presenter.getView()).onFetchBookmarksCompleted(presenter.bookmarks, false);
    }
}
