/*
 * Deferred view call. When invoked, it casts the view to IConversationsView and passes the
 * captured flags to enableConversationControls in the order enabled, then editable.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

public final class ConversationControlsCall implements IBaseView.Proxy.Method {
    public final boolean enabled;
    public final boolean editable;

    public void invoke(Object view) {
        ((IConversationsView) view).enableConversationControls(enabled, editable);
    }

    public ConversationControlsCall(boolean enabled, boolean editable) {
        this.enabled = enabled;
        this.editable = editable;
    }
}
