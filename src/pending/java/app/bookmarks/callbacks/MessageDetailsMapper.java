package app.bookmarks.callbacks;

import com.torrotra.android.bookmarks.BookmarksManager$1;
import com.torrotra.android.utils.MessageUtil;

import java.util.List;

/**
 * Pairs the messages held by the captured BookmarksManager$1 with the list passed to call().
 */
public final class MessageDetailsMapper implements rx.functions.Func1 {
    public final BookmarksManager$1 source;

    public MessageDetailsMapper(final BookmarksManager$1 bookmarksManager$1) {
        this.source = bookmarksManager$1;
    }

    @Override
    public final Object call(final Object o) {
        // Both lists are passed on together, so they are expected to line up entry for entry.
        return MessageUtil.toMessageDetails(this.source.messages, (List) o);
    }
}
