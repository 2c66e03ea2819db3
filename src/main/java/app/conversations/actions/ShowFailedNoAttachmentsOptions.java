package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

/**
 * Shows the options of a failed message whose attachments are gone.
 */
public final class ShowFailedNoAttachmentsOptions implements IBaseView.Proxy.Method {
    public final String messageId;

    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).showFailedMessageNoAttachmentsOptions(this.messageId);
    }

    public ShowFailedNoAttachmentsOptions(String messageId) {
        this.messageId = messageId;
    }
}
