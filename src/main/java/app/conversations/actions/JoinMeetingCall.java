/*
 * Wraps a joinMeeting call with a fixed meeting id, so it can be stored and later invoked on an
 * object that must be an IConversationsView.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

public final class JoinMeetingCall implements IBaseView.Proxy.Method {
    public final String meetingId;

    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).joinMeeting(this.meetingId);
    }

    public JoinMeetingCall(String meetingId) {
        this.meetingId = meetingId;
    }
}
