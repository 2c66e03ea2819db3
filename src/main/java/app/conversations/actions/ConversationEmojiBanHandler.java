/*
 * When an emoji check fails, it shows the emoji-ban violation dialog on the presenter's view,
 * which is looked up at failure time and not when the handler is built.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsPresenter;
import com.torrotra.android.profanity.OnEmojiCheckListener;

public final class ConversationEmojiBanHandler implements OnEmojiCheckListener {
    public final ConversationsPresenter presenter;

    @Override
    public final void onEmojiCheckFail() {
        presenter.getView().showEmojiBanViolationDialog();
    }

    public ConversationEmojiBanHandler(ConversationsPresenter presenter) {
        this.presenter = presenter;
    }
}
