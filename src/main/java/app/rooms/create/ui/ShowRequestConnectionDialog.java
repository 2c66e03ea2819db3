/*
 * Command object that shows the request connection dialog for the stored contact list when invoked
 * on an ICreateRoomView.
 */
package app.rooms.create.ui;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.rooms.create.ICreateRoomView;

import java.util.List;

public final class ShowRequestConnectionDialog implements IBaseView.Proxy.Method {
    public final List contacts;
    
    public ShowRequestConnectionDialog(final List contacts) {
        this.contacts = contacts;
    }
    
    @Override
    public final void invoke(final Object o) {
        ((ICreateRoomView)o).showRequestConnectionDialog(this.contacts);
    }
}
