/*
 * Buffers every Message the fetch stream emits, then on completion stores them locally, looks up
 * their streams, maps the pair to details through MessageDetailsMapper and hands the result to
 * BookmarksFetchSuccessAction together with the original DataResponse. On error only the manager's
 * listeners are told the fetch failed.
 */
package com.torrotra.android.bookmarks;

import app.bookmarks.callbacks.BookmarksFetchSuccessAction;
import app.bookmarks.callbacks.MessageDetailsMapper;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.response.DataResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class BookmarksFetchObserver extends Subscriber<Message> {

  public final BookmarksManager manager;

  public final DataResponse dataResponse;

  /**
   * Grows with each onNext and is not cleared anywhere here.
   */
  public final List<Message> messages = new ArrayList<>();

  public BookmarksFetchObserver(BookmarksManager manager, DataResponse dataResponse) {
    this.manager = manager;
    this.dataResponse = dataResponse;
  }

  @Override
  public void onCompleted() {
    // andThen starts the stream lookup only after the local insert completes, so the lookup sees
    // the inserted messages.
    DataServer.instance().insertMessagesAsync(messages)
        .andThen(DataServer.instance().getStreamsForMessagesAsync(messages))
        .map(new MessageDetailsMapper(this))
        .subscribe(new BookmarksFetchSuccessAction(this, dataResponse));
  }

  @Override
  public void onError(Throwable cause) {
    // Only the failure is reported; messages already collected are not inserted.
    manager.allListeners().onFetchBookmarksFailed();
  }

  @Override
  public void onNext(Message message) {
    messages.add(message);
  }
}
