/*
 * Command object that reports the stream of the newly created room to the target when invoked; the
 * target must be an ICreateRoomView.
 */
package app.rooms.create.ui;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.rooms.create.ICreateRoomView;

public final class OnCreatedRoom implements IBaseView.Proxy.Method {
    public final StreamData stream;
    
    public OnCreatedRoom(final StreamData stream) {
        this.stream = stream;
    }
    
    @Override
    public final void invoke(final Object o) {
        ((ICreateRoomView)o).onCreatedRoom(this.stream);
    }
}
