/*
 * Carries a removal flag to a view. invoke casts its target to IConversationMembersView and calls
 * onUserRemoved with the boolean captured at construction.
 */
package app.conversations.details.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.details.IConversationMembersView;

public final class UserRemovedAction implements IBaseView.Proxy.Method {
    public final boolean removed;

    @Override
    public final void invoke(Object object) {
        ((IConversationMembersView)object).onUserRemoved(this.removed);
    }

    public UserRemovedAction(boolean removed) {
        this.removed = removed;
    }
}
