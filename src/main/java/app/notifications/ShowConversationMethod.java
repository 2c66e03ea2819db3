/*
 * Deferred view call that asks a NotificationsView to show the conversation for the thread and
 * message ids captured at construction; any other view type fails the cast.
 */
package app.notifications;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.notifications.NotificationsView;

public final class ShowConversationMethod implements IBaseView.Proxy.Method {
    public final String threadId;
    public final String messageId;

    public ShowConversationMethod(String threadId, String messageId) {
        this.threadId = threadId;
        this.messageId = messageId;
    }

    @Override // com.torrotra.android.base.IBaseView.Proxy.Method
    public final void invoke(Object view) {
        ((NotificationsView) view).showConversation(threadId, messageId);
    }
}
