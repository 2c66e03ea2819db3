/*
 * Deferred view call that holds one Message. When invoked, it asks the view, cast to
 * IConversationsView, to show that message's status.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;
import com.torrotra.android.core.api.coreObjects.Message;

public final class MessageStatusCall implements IBaseView.Proxy.Method {
    public final Message message;

    public void invoke(Object view) {
        ((IConversationsView) view).showMessageStatus(message);
    }

    public MessageStatusCall(Message message) {
        this.message = message;
    }
}
