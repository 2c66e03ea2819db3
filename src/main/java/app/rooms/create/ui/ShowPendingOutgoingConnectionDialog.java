/*
 * Command object that shows the pending outgoing connection dialog for the contact list it was
 * built with when invoked on an ICreateRoomView.
 */
package app.rooms.create.ui;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.rooms.create.ICreateRoomView;

import java.util.List;

public final class ShowPendingOutgoingConnectionDialog implements IBaseView.Proxy.Method {
    public final List contacts;
    
    public ShowPendingOutgoingConnectionDialog(final List contacts) {
        this.contacts = contacts;
    }
    
    @Override
    public final void invoke(final Object o) {
        ((ICreateRoomView)o).showPendingOutgoingConnectionDialog(this.contacts);
    }
}
