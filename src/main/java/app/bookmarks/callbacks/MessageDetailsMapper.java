package app.bookmarks.callbacks;

import com.torrotra.android.bookmarks.BookmarksFetchObserver;
import com.torrotra.android.utils.MessageUtil;

import java.util.List;

/**
 * Pairs the messages held by the captured BookmarksFetchObserver with the list passed to call().
 */
public final class MessageDetailsMapper implements rx.functions.Func1 {
    public final BookmarksFetchObserver source;

    public MessageDetailsMapper(final BookmarksFetchObserver fetchObserver) {
        this.source = fetchObserver;
    }

    @Override
    public final Object call(final Object o) {
        // Both lists are passed on together, so they are expected to line up entry for entry.
        return MessageUtil.toMessageDetails(this.source.messages, (List) o);
    }
}
