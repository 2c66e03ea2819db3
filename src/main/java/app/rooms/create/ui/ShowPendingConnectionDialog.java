/*
 * Command object that shows the pending connection dialog for the contact list stored at
 * construction when invoked on an ICreateRoomView.
 */
package app.rooms.create.ui;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.rooms.create.ICreateRoomView;

import java.util.List;

public final class ShowPendingConnectionDialog implements IBaseView.Proxy.Method {
    public final List contacts;
    
    public ShowPendingConnectionDialog(final List contacts) {
        this.contacts = contacts;
    }
    
    @Override
    public final void invoke(final Object o) {
        ((ICreateRoomView)o).showPendingConnectionDialog(this.contacts);
    }
}
