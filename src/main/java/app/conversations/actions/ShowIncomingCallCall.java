/*
 * Wraps a showIncomingCall call with a fixed call id and caller name, both captured at
 * construction, to be invoked later on an object that must be an IConversationsView.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

public final class ShowIncomingCallCall implements IBaseView.Proxy.Method {
    public final String callId;
    public final String callerName;

    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).showIncomingCall(this.callId, this.callerName);
    }

    public ShowIncomingCallCall(String callId, String callerName) {
        this.callId = callId;
        this.callerName = callerName;
    }
}
