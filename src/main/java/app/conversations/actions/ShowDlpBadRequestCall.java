/*
 * Wraps a showDlpBadRequest call for a fixed message, to be invoked later on an object that must
 * be an IConversationsView, or the cast throws.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;
import com.torrotra.android.core.api.coreObjects.Message;

public final class ShowDlpBadRequestCall implements IBaseView.Proxy.Method {
    public final Message message;

    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).showDlpBadRequest(this.message);
    }

    public ShowDlpBadRequestCall(Message message) {
        this.message = message;
    }
}
