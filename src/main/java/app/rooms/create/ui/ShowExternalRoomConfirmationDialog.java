/*
 * Command object that shows the external room confirmation dialog when invoked on an
 * ICreateRoomView, using the stored enabled flag and details map; the map reference is kept as
 * given.
 */
package app.rooms.create.ui;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.rooms.create.ICreateRoomView;

import java.util.Map;

public final class ShowExternalRoomConfirmationDialog implements IBaseView.Proxy.Method {
    public final boolean enabled;
    public final Map details;
    
    public ShowExternalRoomConfirmationDialog(final boolean enabled, final Map details) {
        this.enabled = enabled;
        this.details = details;
    }
    
    @Override
    public final void invoke(final Object o) {
        ((ICreateRoomView)o).showExternalRoomConfirmationDialog(this.enabled, this.details);
    }
}
