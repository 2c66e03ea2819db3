/*
 * Wraps one allowQuickActions call with a fixed flag, so it can be stored and later invoked on an
 * object that must be an IConversationsView.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

public final class AllowQuickActionsCall implements IBaseView.Proxy.Method {
    public final boolean enabled;

    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).allowQuickActions(this.enabled);
    }

    public AllowQuickActionsCall(boolean enabled) {
        this.enabled = enabled;
    }
}
