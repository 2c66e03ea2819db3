/*
 * Proxy method holding a message and, when invoked, calling showEFError with it on the view cast
 * to IConversationsView.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;
import com.torrotra.android.core.api.coreObjects.Message;

/**
 * Shows the information-barrier error for the stored message.
 */
public final class ShowEFError implements IBaseView.Proxy.Method {
    public final Message message;

    /**
     * Any view that is not an IConversationsView makes the cast throw ClassCastException.
     */
    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).showEFError(this.message);
    }

    public ShowEFError(Message message) {
        this.message = message;
    }
}
