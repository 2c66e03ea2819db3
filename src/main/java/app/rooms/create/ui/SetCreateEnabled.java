/*
 * Command object that passes its fixed enabled flag to an ICreateRoomView's setCreateEnabled when
 * the proxy invokes it on that view.
 */
package app.rooms.create.ui;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.rooms.create.ICreateRoomView;

public final class SetCreateEnabled implements IBaseView.Proxy.Method {
    public final boolean enabled;
    
    public SetCreateEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
    
    @Override
    public final void invoke(final Object o) {
        ((ICreateRoomView)o).setCreateEnabled(this.enabled);
    }
}
