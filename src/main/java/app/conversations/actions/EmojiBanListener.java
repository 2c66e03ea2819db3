/*
 * Emoji check listener that reacts to onEmojiCheckFail by asking the presenter's view to show the
 * emoji ban violation dialog.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsPresenter;
import com.torrotra.android.profanity.OnEmojiCheckListener;

public final class EmojiBanListener implements OnEmojiCheckListener {

    public final ConversationsPresenter presenter;

    public void onEmojiCheckFail() {
        presenter.getView().showEmojiBanViolationDialog();
    }

    public EmojiBanListener(ConversationsPresenter presenter) {
        this.presenter = presenter;
    }
}
