package app.signals.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.signals.SignalMessagesView;

public final class ShowConversationInvoker implements IBaseView.Proxy.Method {
    public final String conversationId;
    public final String messageId;

    public ShowConversationInvoker(String conversationId, String messageId) {
        this.conversationId = conversationId;
        this.messageId = messageId;
    }

    /**
     * Deferred call that opens the conversation. The message ID is passed along with the
     * conversation ID.
     */
    @Override
    public final void invoke(Object view) {
        ((SignalMessagesView) view).showConversation(this.conversationId, this.messageId);
    }
}
