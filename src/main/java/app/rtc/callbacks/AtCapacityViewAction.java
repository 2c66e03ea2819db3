/*
 * Deferred view call that passes the stored at-capacity flag to IRtcView.showAtCapacity when the
 * base view proxy runs it on the view.
 */
package app.rtc.callbacks;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.rtc.IRtcView;

public final class AtCapacityViewAction implements IBaseView.Proxy.Method {
    public final boolean atCapacity;

    public AtCapacityViewAction(final boolean atCapacity) {
        this.atCapacity = atCapacity;
    }

    @Override
    public final void invoke(final Object o) {
        ((IRtcView) o).showAtCapacity(this.atCapacity);
    }
}
