/*
 * Wraps a setNewMessagesButtonVisible call with a fixed flag, to be invoked later on an object
 * that must be an IConversationsView.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

public final class SetNewMessagesButtonCall implements IBaseView.Proxy.Method {
    public final boolean visible;

    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).setNewMessagesButtonVisible(this.visible);
    }

    public SetNewMessagesButtonCall(boolean visible) {
        this.visible = visible;
    }
}
