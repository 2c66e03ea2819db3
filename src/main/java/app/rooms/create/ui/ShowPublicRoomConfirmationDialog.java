/*
 * Command object that shows the public room confirmation dialog when invoked on an
 * ICreateRoomView, passing the public and external flags in the order they were given.
 */
package app.rooms.create.ui;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.rooms.create.ICreateRoomView;

public final class ShowPublicRoomConfirmationDialog implements IBaseView.Proxy.Method {
    public final boolean isPublic;
    public final boolean isExternal;
    
    public ShowPublicRoomConfirmationDialog(final boolean isPublic, final boolean isExternal) {
        this.isPublic = isPublic;
        this.isExternal = isExternal;
    }
    
    @Override
    public final void invoke(final Object o) {
        ((ICreateRoomView)o).showPublicRoomConfirmationDialog(this.isPublic, this.isExternal);
    }
}
