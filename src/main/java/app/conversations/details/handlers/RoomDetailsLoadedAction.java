/*
 * Wraps a loaded room so it can be delivered to a view later. invoke casts its target to
 * IConversationMembersView and hands the stored StreamData to onRoomDetailsLoaded.
 */
package app.conversations.details.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.details.IConversationMembersView;
import com.torrotra.android.core.api.coreObjects.StreamData;

public final class RoomDetailsLoadedAction implements IBaseView.Proxy.Method {
    public final StreamData room;

    @Override
    public final void invoke(Object object) {
        ((IConversationMembersView)object).onRoomDetailsLoaded(this.room);
    }

    public RoomDetailsLoadedAction(StreamData streamData) {
        this.room = streamData;
    }
}
