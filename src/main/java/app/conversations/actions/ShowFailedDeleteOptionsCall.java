/*
 * Wraps a showFailedMessageDeleteOptions call with a fixed message id, so it can be invoked later
 * on an object that must be an IConversationsView.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

public final class ShowFailedDeleteOptionsCall implements IBaseView.Proxy.Method {
    public final String messageId;

    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).showFailedMessageDeleteOptions(this.messageId);
    }

    public ShowFailedDeleteOptionsCall(String messageId) {
        this.messageId = messageId;
    }
}
