/*
 * Reacts to a failed emoji check on the post being created by having the presenter's current view
 * show the emoji-ban violation dialog.
 */
package app.posts;

import com.torrotra.android.posts.CreatePostPresenter;
import com.torrotra.android.profanity.OnEmojiCheckListener;

public final class CreatePostEmojiBanListener implements OnEmojiCheckListener {
    public final CreatePostPresenter presenter;

    public CreatePostEmojiBanListener(CreatePostPresenter createPostPresenter) {
        this.presenter = createPostPresenter;
    }

    @Override
    public void onEmojiCheckFail() {
        this.presenter.getView().showEmojiBanViolationDialog();
    }
}
