/*
 * Command object that holds a contact list reference and hands that same list to an
 * ICreateRoomView's setSelectedContacts when invoked.
 */
package app.rooms.create.ui;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.rooms.create.ICreateRoomView;

import java.util.List;

public final class SetSelectedContacts implements IBaseView.Proxy.Method {
    public final List contacts;
    
    public SetSelectedContacts(final List contacts) {
        this.contacts = contacts;
    }
    
    @Override
    public final void invoke(final Object o) {
        ((ICreateRoomView)o).setSelectedContacts(this.contacts);
    }
}
