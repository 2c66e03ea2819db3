/*
 * Wraps a showMessages call with a message list and an append flag, to be invoked later on an
 * IConversationsView.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

import java.util.List;

public final class ShowMessagesCall implements IBaseView.Proxy.Method {
    public final List messages;
    public final boolean append;

    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).showMessages(this.messages, this.append);
    }

    /**
     * The list is stored by reference, so changes made to it before invoke runs reach the view.
     */
    public ShowMessagesCall(List messages, boolean append) {
        this.messages = messages;
        this.append = append;
    }
}
