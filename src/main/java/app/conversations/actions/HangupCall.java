/*
 * Wraps a hangupCall request with a fixed call id, to be invoked later on an object that must be
 * an IConversationsView.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

public final class HangupCall implements IBaseView.Proxy.Method {
    public final String callId;

    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).hangupCall(this.callId);
    }

    public HangupCall(String callId) {
        this.callId = callId;
    }
}
