/*
 * Keeps the merged bookmark list and drives paging: the first fetch starts when a view is
 * attached, loadMore asks for bookmarks older than the last one held, and each page is merged into
 * the list within a date range before the whole list goes to the view. It also routes taps to a
 * post or a conversation with an analytics event, forwards unbookmark requests to the manager, and
 * answers bookmark events from the event bus by loading the message's stream.
 */
package com.torrotra.android.bookmarks;

import androidx.annotation.NonNull;

import app.bookmarks.callbacks.BookmarkToggleAction;

import com.torrotra.android.analytics.SymphonyAnalytics;
import com.torrotra.android.base.BaseReactivePresenter;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.eventbus.MessageBookmarkEvent;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class BookmarksPresenter extends BaseReactivePresenter<IBookmarksView>
    implements BookmarksManager.Listener {

  @NonNull
  public final BookmarksManager bookmarksManager;

  public List<MessageDetail> bookmarks = new ArrayList<>();

  public BookmarkOrderComparator orderComparator = new BookmarkOrderComparator();

  public BookmarkEqualityHashComparator equalityComparator = new BookmarkEqualityHashComparator();

  public BookmarksPresenter(@NonNull BookmarksManager bookmarksManager) {
    super(new IBookmarksView.Proxy());

    this.bookmarksManager = bookmarksManager;
    this.bookmarksManager.addListener(this);
  }

  /**
   * Returns 0 for an empty list, so loadMore on an empty list asks for fetchBookmarks(0, 0), the
   * same window as the first load.
   */
  public static long bookmarkDateAt(@NonNull List<MessageDetail> messages, int index) {
    return CollectionUtils.isEmpty(messages) || index > messages.size()
        ? 0 : messages.get(index).getMessage().bookmarkDate;
  }

  @NonNull
  public static BookmarksPresenter newInstance() {
    BookmarksManager manager = new BookmarksManager();
    return new BookmarksPresenter(manager);
  }

  public void loadMore() {
    // With bookmarks dated 900 down to 500 held, this requests fetchBookmarks(0, 500).
    bookmarksManager.fetchBookmarks(0, bookmarkDateAt(bookmarks, bookmarks.size() - 1));
  }

  @Override
  public void onDestroyed() {
    bookmarksManager.removeListener(this);

    super.onDestroyed();
  }

  @Override
  public void onFetchBookmarksCompleted(@NonNull List<MessageDetail> messages, long fromDate,
      long toDate,
      int count) {
    // A full page covers only its own date span; a short page reaches the end of the range
    if (messages.size() == count) {
      // With count 10 and ten results dated 900 down to 500, the range becomes [500, 901); the +1
      // puts 900 inside the half-open isInUpdateRange test.
      fromDate = bookmarkDateAt(messages, messages.size() - 1);
      toDate = bookmarkDateAt(messages, 0) + 1;
    } else if (toDate == 0) {
      toDate = Long.MAX_VALUE;
    }

    // The merge result replaces the held list; the range context marks which items fall within the
    // span this page covers.
    bookmarks = ListUtils.mergeNewContent(
        bookmarks,
        messages,
        orderComparator,
        equalityComparator,
        new BatchUpdateRangeContext(fromDate, toDate));

    // The view always receives the whole merged list with isBlocked false.
    getView().onFetchBookmarksCompleted(bookmarks, false);
  }

  @Override
  public void onFetchBookmarksFailed() {
    getView().onFetchBookmarksFailed();
  }

  @Override
  public void onLoadingFinished(boolean isBlocked) {
    getView().onLoadingFinished(isBlocked);
  }

  /**
   * Runs on the main thread; the stream lookup is kept as a subscription of this presenter, and
   * BookmarkToggleAction receives the presenter and the event's message.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageBookmarkEvent(MessageBookmarkEvent event) {
    Message message = event.getMessage();

    addSubscription(DataServer.instance()
        .getStreamAsync(message.threadId)
        .subscribe(new BookmarkToggleAction(this, message)));
  }

  public void unbookmarkMessage(@NonNull Message message) {
    bookmarksManager.unbookmark(message);
  }

  public void viewMessage(@NonNull Message message) {
    // Posts open by message id in the post screen; every other thread type opens the conversation
    // at that message.
    if (message.threadType == ConversationThread.ThreadType.ConversationThreadPost) {
      getView().showPost(message.messageId);
      SymphonyAnalytics.trackNavigationToBookmarkedPost(message);
    } else {
      getView().showConversation(message.threadId, message.messageId);
      SymphonyAnalytics.trackNavigationToBookmarkedMessage(message);
    }
  }

  @Override
  public void takeView(@NonNull IBookmarksView view) {
    super.takeView(view);

    // Every attached view triggers a fetch with window (0, 0), and the result is merged into any
    // bookmarks already held.
    bookmarksManager.fetchBookmarks(0, 0);
  }

  /**
   * Half-open window [start, end) on bookmarkDate; with start 500 and end 901, dates 500 and 900
   * are inside and 901 is not.
   */
  public static final class BatchUpdateRangeContext implements
      ListUtils.UpdateRangeContext<MessageDetail> {

    public final long start;

    public final long end;

    public BatchUpdateRangeContext(long start, long end) {
      this.start = start;
      this.end = end;
    }

    @Override
    public final boolean isInUpdateRange(@NonNull MessageDetail message) {
      long date = message.getMessage().bookmarkDate;

      return start <= date && date < end;
    }
  }
}
