/*
 * Deferred view call that hands the list captured at construction to a NotificationsView's
 * displayData when invoked.
 */
package app.notifications;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.notifications.NotificationsView;

import java.util.List;

public final class DisplayDataMethod implements IBaseView.Proxy.Method {
    public final List data;

    public DisplayDataMethod(List data) {
        this.data = data;
    }

    @Override // com.torrotra.android.base.IBaseView.Proxy.Method
    public final void invoke(Object view) {
        ((NotificationsView) view).displayData(data);
    }
}
