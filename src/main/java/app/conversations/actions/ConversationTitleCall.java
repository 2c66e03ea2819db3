/*
 * Deferred view call that holds a title, room type and unread count. When invoked, it passes them
 * unchanged to setConversationTitle. The view argument must be an IConversationsView, or the cast
 * throws.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;
import com.torrotra.android.core.api.coreObjects.ConversationThread;

public final class ConversationTitleCall implements IBaseView.Proxy.Method {
    public final String title;
    public final ConversationThread.RoomType roomType;
    public final int unreadCount;

    public void invoke(Object view) {
        ((IConversationsView) view).setConversationTitle(title, roomType, unreadCount);
    }

    public ConversationTitleCall(String title, ConversationThread.RoomType roomType, int unreadCount) {
        this.title = title;
        this.roomType = roomType;
        this.unreadCount = unreadCount;
    }
}
