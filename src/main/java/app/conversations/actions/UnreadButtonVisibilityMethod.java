/*
 * Proxy method for setUnreadMessagesButtonVisible; a stored true shows the unread button and false
 * hides it.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

/**
 * Shows or hides the unread messages button.
 */
public final class UnreadButtonVisibilityMethod implements IBaseView.Proxy.Method {
    public final boolean visible;

    /**
     * Only an IConversationsView works here; any other view type makes the cast throw.
     */
    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).setUnreadMessagesButtonVisible(this.visible);
    }

    public UnreadButtonVisibilityMethod(boolean visible) {
        this.visible = visible;
    }
}
