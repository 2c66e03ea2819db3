/*
 * Declares the callbacks BookmarksPresenter uses to drive the bookmarks screen, which
 * BookmarksFragment implements. The nested Proxy is the view the presenter is constructed with;
 * each call is wrapped as an action object and passed to invoke, inherited from IBaseView.Proxy.
 */
package com.torrotra.android.bookmarks;

import androidx.annotation.NonNull;

import app.bookmarks.callbacks.BookmarksListViewAction;
import app.bookmarks.callbacks.ConversationViewAction;
import app.bookmarks.callbacks.PostViewAction;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.MessageDetail;

import java.util.List;

public interface IBookmarksView extends IBaseView {

  void onFetchBookmarksCompleted(@NonNull List<MessageDetail> bookmarks, boolean isBlocked);

  void onFetchBookmarksFailed();

  void showConversation(@NonNull String threadId, @NonNull String messageId);

  void showPost(@NonNull String postId);

  final class Proxy extends IBaseView.Proxy<IBookmarksView> implements IBookmarksView {

    @Override
    public void onFetchBookmarksCompleted(@NonNull List<MessageDetail> bookmarks,
        boolean isBlocked) {
      invoke(new BookmarksListViewAction(bookmarks, isBlocked));
    }

    @Override
    public void onFetchBookmarksFailed() {
      // The callback without arguments is passed as a method reference, while those with arguments
      // capture them in dedicated action classes.
      invoke(IBookmarksView::onFetchBookmarksFailed);
    }

    @Override
    public void showConversation(@NonNull String threadId, @NonNull String messageId) {
      invoke(new ConversationViewAction(threadId, messageId));
    }

    @Override
    public void showPost(@NonNull String postId) {
      invoke(new PostViewAction(postId));
    }

    @NonNull
    @Override
    public IBookmarksView returnThis() {
      return this;
    }
  }
}
