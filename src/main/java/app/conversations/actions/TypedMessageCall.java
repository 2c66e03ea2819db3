/*
 * Deferred view call that holds a text and a Message. When invoked, it passes both, in that order,
 * to setTypedMessage on the view cast to IConversationsView.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;
import com.torrotra.android.core.api.coreObjects.Message;

public final class TypedMessageCall implements IBaseView.Proxy.Method {
    public final String text;
    public final Message message;

    public void invoke(Object view) {
        ((IConversationsView) view).setTypedMessage(text, message);
    }

    public TypedMessageCall(String text, Message message) {
        this.text = text;
        this.message = message;
    }
}
