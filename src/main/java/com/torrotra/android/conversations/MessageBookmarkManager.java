/*
 * Toggles a message's bookmark through a clone. The clone gets the flipped flag and a bookmark
 * date, is stored locally, and then the matching insert or delete bookmark request is sent. The
 * result handler and the error action both receive the original message and the new value, and the
 * result handler also receives the clone.
 */
package com.torrotra.android.conversations;

import androidx.annotation.NonNull;

import app.conversations.actions.BookmarkMessageAction;
import app.conversations.actions.BookmarkToggleResponseHandler;
import app.conversations.actions.PostBookmarkEventAction;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.request.bookmark.BaseBookmarkRequest;
import com.torrotra.android.core.api.request.bookmark.DeleteBookmarkRequest;
import com.torrotra.android.core.api.request.bookmark.InsertBookmarkRequest;
import com.torrotra.android.utils.ClockUtils;
import com.torrotra.android.utils.CloningBooth;

import rx.Completable;

public class MessageBookmarkManager extends NonObservingBaseManager<MessageBookmarkManager.ToggleListener> {
  public MessageBookmarkManager() {
    super(ToggleListener.class);
  }

  public void toggleBookmarked(@NonNull final Message messageDetail) {
    final boolean newValue = !messageDetail.isBookmarked;
    // All changes go to the clone; messageDetail itself is not modified in this method.
    final Message messageClone = CloningBooth.clone(messageDetail, Message.CLONING_BOOTH);

    messageClone.isBookmarked = newValue;
    // The date is 0 when unbookmarking: toggling a bookmarked message gives isBookmarked false and
    // bookmarkDate 0L.
    messageClone.bookmarkDate = newValue ? ClockUtils.currentTimeMillis() : 0L;
    final BaseBookmarkRequest bookmarkRequest =
        (newValue ? new InsertBookmarkRequest(messageClone.messageId, "") : new DeleteBookmarkRequest(messageClone.messageId));

    // andThen starts the server request only after the local insert and its post-bookmark action
    // complete. If the insert fails, no request is sent and the second subscriber,
    // BookmarkMessageAction, receives the error.
    insertMessageBookmark(messageClone)
        .andThen(DataServer.instance().execute(bookmarkRequest))
        .subscribe(new BookmarkToggleResponseHandler(this, messageClone, messageDetail, newValue),
            new BookmarkMessageAction(this, messageDetail, newValue));
  }

  /**
   * @param messageClone message with the new bookmark state
   * @return task that stores the message and then runs {@link PostBookmarkEventAction}
   */
  @NonNull
  public final Completable insertMessageBookmark(@NonNull final Message messageClone) {
    return DataServer.instance().insertMessageAsync(messageClone).andThen(
        Completable.fromAction((new PostBookmarkEventAction(messageClone))));
  }

  public interface ToggleListener {
    void onLoadingStarted();
    void onLoadingFinished(boolean isBookmarkAction);
  }
}
