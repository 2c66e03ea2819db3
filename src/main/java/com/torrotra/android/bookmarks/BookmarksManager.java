/*
 * Runs the bookmark network operations and reports to registered Listener objects. fetchBookmarks
 * asks for up to 10 bookmarks in a date window and hands success and failure to callback actions;
 * unbookmark clears the bookmark on a cloned message, stores that clone locally, then sends the
 * delete request.
 */
package com.torrotra.android.bookmarks;

import androidx.annotation.NonNull;

import app.bookmarks.callbacks.BookmarkRemoveErrorAction;
import app.bookmarks.callbacks.BookmarkRemoveResultAction;
import app.bookmarks.callbacks.BookmarksFetchAction;
import app.bookmarks.callbacks.BookmarksFetchFailureAction;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.request.bookmark.BookmarksRequest;
import com.torrotra.android.core.api.request.bookmark.DeleteBookmarkRequest;
import com.torrotra.android.utils.CloningBooth;

import java.util.List;

public class BookmarksManager extends NonObservingBaseManager<BookmarksManager.Listener> {

  public BookmarksManager() {
    super(Listener.class);
  }

  public void fetchBookmarks(long fromDate, long toDate) {
    // 10 is the page size; the presenter treats a result whose size equals the count it receives
    // as a full page.
    BookmarksRequest request = new BookmarksRequest(fromDate, toDate, 10);

    DataServer.instance()
        .execute(request)
        .subscribe(            new BookmarksFetchAction(this),
            new BookmarksFetchFailureAction(this));
  }

  public void unbookmark(@NonNull Message message) {
    // The bookmark fields are cleared on the value CloningBooth.clone returns, while the original
    // message goes to both result actions.
    Message updatedMessage = CloningBooth.clone(message, Message.CLONING_BOOTH);

    updatedMessage.isBookmarked = false;
    updatedMessage.bookmarkDate = 0L;

    DeleteBookmarkRequest request = new DeleteBookmarkRequest(updatedMessage.messageId);

    // The local insert completes before the delete request runs, so the stored copy reads as
    // unbookmarked even when the server call then fails and the error action receives the
    // original.
    DataServer
        .instance()
        .insertMessageAsync(updatedMessage)
        .andThen(DataServer.instance().execute(request))
        .subscribe(new BookmarkRemoveResultAction(this, message),
            new BookmarkRemoveErrorAction(this, message));
  }

  /**
   * BookmarksPresenter implements this, registering in its constructor and unregistering in
   * onDestroyed.
   */
  public interface Listener {

    void onFetchBookmarksCompleted(@NonNull List<MessageDetail> messages, long fromDate, long toDate, int count);

    void onFetchBookmarksFailed();

    void onLoadingFinished(boolean lastPage);
  }
}
