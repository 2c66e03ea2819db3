/*
 * Command object that carries a room-creation error message and the EF error flag, and passes both
 * to showCreateRoomError when invoked on an ICreateRoomView.
 */
package app.rooms.create.ui;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.rooms.create.ICreateRoomView;

public final class ShowCreateRoomError implements IBaseView.Proxy.Method {
    public final String message;
    public final boolean efError;
    
    public ShowCreateRoomError(final String message, final boolean efError) {
        this.message = message;
        this.efError = efError;
    }
    
    @Override
    public final void invoke(final Object o) {
        ((ICreateRoomView)o).showCreateRoomError(this.message, this.efError);
    }
}
