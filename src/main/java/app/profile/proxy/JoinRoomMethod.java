/*
 * Captures stream data so that onJoinRoom can be called later on whatever view object the proxy
 * hands to invoke.
 */
package app.profile.proxy;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.profile.contract.IRoomListView;

/**
 * Call {@link IRoomListView#onJoinRoom(StreamData)}.
 */
public final class JoinRoomMethod implements IBaseView.Proxy.Method {
    public final StreamData stream;

    public JoinRoomMethod(StreamData stream) {
        this.stream = stream;
    }

    /**
     * The view is cast to IRoomListView, so passing any other type fails.
     */
    @Override
    public void invoke(Object view) {
        ((IRoomListView)view).onJoinRoom(stream);
    }
}
