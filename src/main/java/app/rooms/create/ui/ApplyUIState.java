/*
 * Command object that holds a UIState and applies it to the target when invoked; the target must
 * be an ICreateRoomView.
 */
package app.rooms.create.ui;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.rooms.create.ICreateRoomView;

public final class ApplyUIState implements IBaseView.Proxy.Method {
    public final ICreateRoomView.UIState state;
    
    public ApplyUIState(final ICreateRoomView.UIState state) {
        this.state = state;
    }
    
    @Override
    public final void invoke(final Object o) {
        ((ICreateRoomView)o).applyUIState(this.state);
    }
}
