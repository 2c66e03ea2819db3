package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

/**
 * Shows the options of the failed message with the stored id.
 */
public final class ShowFailedMessageOptions implements IBaseView.Proxy.Method {
    public final String messageId;

    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).showFailedMessageOptions(this.messageId);
    }

    public ShowFailedMessageOptions(String messageId) {
        this.messageId = messageId;
    }
}
