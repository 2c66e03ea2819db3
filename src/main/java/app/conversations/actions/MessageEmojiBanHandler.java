/*
 * On a failed emoji check it opens the emoji-ban violation dialog, using whatever view the
 * presenter holds when the failure is reported.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsPresenter;
import com.torrotra.android.profanity.OnEmojiCheckListener;

public final class MessageEmojiBanHandler implements OnEmojiCheckListener {
    public final ConversationsPresenter presenter;

    @Override
    public final void onEmojiCheckFail() {
        presenter.getView().showEmojiBanViolationDialog();
    }

    public MessageEmojiBanHandler(ConversationsPresenter presenter) {
        this.presenter = presenter;
    }
}
