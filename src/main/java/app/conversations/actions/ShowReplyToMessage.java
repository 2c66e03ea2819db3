/*
 * Proxy method that stores the message being replied to and calls showReplyToMessage with it on
 * the conversations view when invoked.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;
import com.torrotra.android.core.api.coreObjects.Message;

/**
 * Shows the reply preview of the stored message.
 */
public final class ShowReplyToMessage implements IBaseView.Proxy.Method {
    public final Message message;

    /**
     * A view that is not an IConversationsView makes the cast throw ClassCastException.
     */
    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).showReplyToMessage(this.message);
    }

    public ShowReplyToMessage(Message message) {
        this.message = message;
    }
}
