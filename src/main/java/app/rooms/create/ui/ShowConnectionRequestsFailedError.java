/*
 * Command object that carries a count of failed connection requests and a flag for whether all of
 * them failed, and passes both unchanged to the view's error display when invoked.
 */
package app.rooms.create.ui;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.rooms.create.ICreateRoomView;

public final class ShowConnectionRequestsFailedError implements IBaseView.Proxy.Method {
    public final int failedCount;
    public final boolean allFailed;
    
    public ShowConnectionRequestsFailedError(final int failedCount, final boolean allFailed) {
        this.failedCount = failedCount;
        this.allFailed = allFailed;
    }
    
    @Override
    public final void invoke(final Object o) {
        ((ICreateRoomView)o).showConnectionRequestsFailedError(this.failedCount, this.allFailed);
    }
}
