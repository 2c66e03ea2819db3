/*
 * Predicate for ListUtils.filterElements that returns true for any bookmark entry the presenter's
 * equality comparator judges equal to the captured MessageDetail, so BookmarkToggleAction can drop
 * that entry when a message is unbookmarked.
 */
package app.bookmarks.callbacks;

import com.torrotra.android.bookmarks.BookmarksPresenter;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.utils.ListUtils;

public final class BookmarkFilterPredicate implements ListUtils.Filter
{
    public final BookmarksPresenter presenter;
    public final MessageDetail detail;

    public BookmarkFilterPredicate(final BookmarksPresenter presenter, final MessageDetail detail) {
        this.presenter = presenter;
        this.detail = detail;
    }

    @Override
    public final boolean shouldBeFilteredOut(final Object o) {
        return this.presenter.equalityComparator.equals((MessageDetail)o, this.detail);
    }
}
