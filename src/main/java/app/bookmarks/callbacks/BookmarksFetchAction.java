/*
 * Turns a successful bookmarks fetch into decrypted messages. It reads the "bookmarks" list, maps
 * each message to a StreamData for its thread, and hands both lists to the decryption observable.
 * BookmarksFetchObserver receives the result along with the original response.
 */
package app.bookmarks.callbacks;

import com.google.common.collect.Lists;
import com.torrotra.android.bookmarks.BookmarksManager;
import com.torrotra.android.bookmarks.BookmarksFetchObserver;
import com.torrotra.android.core.api.managers.messages.MessagesDecryptionObservable;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public final class BookmarksFetchAction implements Action1 {
    public final BookmarksManager bookmarksManager;

    public BookmarksFetchAction(final BookmarksManager bookmarksManager) {
        this.bookmarksManager = bookmarksManager;
    }

    @Override
    public final void call(final Object o) {
        final DataResponse dataResponse = (DataResponse)o;
        final List list = (List)dataResponse.get("bookmarks");
        List streams;
        // A null or empty list gives an empty stream list, so decryption is still started with
        // empty input.
        if (CollectionUtils.isEmpty(list)) {
            streams = new ArrayList<>();
        }
        else {
            // Guava's Lists.transform returns a lazy view, so MessageToStreamMapper runs on each
            // access and streams stay index-aligned with list.
            streams = Lists.transform(list, MessageToStreamMapper.INSTANCE);
        }
        // The response is handed to BookmarksFetchObserver so the original request stays available
        // after decryption.
        RxUtils.makeObservable(MessagesDecryptionObservable.createObservableFromStreamsMessage(streams, list, true)).subscribe(new BookmarksFetchObserver(bookmarksManager, dataResponse));
    }
}
