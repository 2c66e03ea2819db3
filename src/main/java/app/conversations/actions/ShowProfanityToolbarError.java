/*
 * Proxy method carrying the flagged word, the message id, an index and the message, replayed as
 * one call to showProfanityErrorInConversationToolbar.
 */
package app.conversations.actions;

import android.text.Spanned;
import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;
import com.torrotra.android.core.api.coreObjects.Message;

/**
 * Shows the profanity error in the conversation toolbar, with the arguments in the view's order.
 */
public final class ShowProfanityToolbarError implements IBaseView.Proxy.Method {
    public final Spanned profanityWord;
    public final String messageId;
    /**
     * The index is passed through as given; nothing here checks it against the view's message
     * list.
     */
    public final int index;
    public final Message message;

    /**
     * The cast throws ClassCastException unless the view is an IConversationsView.
     */
    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).showProfanityErrorInConversationToolbar(this.profanityWord, this.messageId, this.index, this.message);
    }

    public ShowProfanityToolbarError(Spanned profanityWord, String messageId, int index, Message message) {
        this.profanityWord = profanityWord;
        this.messageId = messageId;
        this.index = index;
        this.message = message;
    }
}
