/*
 * Captures a room list so that displayRooms can be called later on whatever view object the proxy
 * hands to invoke.
 */
package app.profile.proxy;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.profile.contract.IRoomListView;

import java.util.List;

/**
 * Call {@link IRoomListView#displayRooms(List)}
 */
public final class DisplayRoomsMethod implements IBaseView.Proxy.Method {
    public final List rooms;

    public DisplayRoomsMethod(List rooms) {
        this.rooms = rooms;
    }

    /**
     * The view is cast to IRoomListView, so passing any other type fails.
     */
    @Override
    public void invoke(Object view) {
        ((IRoomListView)view).displayRooms(rooms);
    }
}
