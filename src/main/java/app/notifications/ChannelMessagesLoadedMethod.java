/*
 * Deferred view call that passes the captured channel messages and finished flag to a
 * NotificationsView when invoked; any other view type fails at the cast.
 */
package app.notifications;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.notifications.NotificationsView;

import java.util.List;

public final class ChannelMessagesLoadedMethod implements IBaseView.Proxy.Method {
    public final List messages;
    public final boolean finished;

    public ChannelMessagesLoadedMethod(List messages, boolean finished) {
        this.messages = messages;
        this.finished = finished;
    }

    @Override // com.torrotra.android.base.IBaseView.Proxy.Method
    public final void invoke(Object view) {
        ((NotificationsView) view).onChannelMessagesLoaded(messages, finished);
    }
}
