package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

/**
 * Removes the message at the stored index on the IConversationsView passed to invoke.
 */
public final class RemoveMessageAtIndex implements IBaseView.Proxy.Method {
    public final int index;

    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).removeMessageAtIndex(this.index);
    }

    public RemoveMessageAtIndex(int index) {
        this.index = index;
    }
}
