/*
 * Shows the emoji-ban violation dialog when an emoji check fails; the presenter's view is fetched
 * only when onEmojiCheckFail runs.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsPresenter;
import com.torrotra.android.profanity.OnEmojiCheckListener;

public final class PresenterEmojiBanHandler implements OnEmojiCheckListener {
    public final ConversationsPresenter presenter;

    @Override
    public final void onEmojiCheckFail() {
        presenter.getView().showEmojiBanViolationDialog();
    }

    public PresenterEmojiBanHandler(ConversationsPresenter presenter) {
        this.presenter = presenter;
    }
}
