/*
 * Command object that shows the dialog for sent connection requests, with the count stored at
 * construction, when invoked on an ICreateRoomView.
 */
package app.rooms.create.ui;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.rooms.create.ICreateRoomView;

public final class ShowConnectionRequestsSentDialog implements IBaseView.Proxy.Method {
    public final int count;
    
    public ShowConnectionRequestsSentDialog(final int count) {
        this.count = count;
    }
    
    @Override
    public final void invoke(final Object o) {
        ((ICreateRoomView)o).showConnectionRequestsSentDialog(this.count);
    }
}
