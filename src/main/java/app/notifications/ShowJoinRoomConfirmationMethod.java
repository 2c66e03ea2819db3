/*
 * Deferred view call that asks a NotificationsView to show the join-room confirmation, passing on
 * the dialog listener captured at construction; any other view type fails the cast.
 */
package app.notifications;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.notifications.NotificationsView;
import com.torrotra.android.utils.DialogUtil;

public final class ShowJoinRoomConfirmationMethod implements IBaseView.Proxy.Method {
    public final DialogUtil.Listener listener;

    public ShowJoinRoomConfirmationMethod(DialogUtil.Listener listener) {
        this.listener = listener;
    }

    @Override // com.torrotra.android.base.IBaseView.Proxy.Method
    public final void invoke(Object view) {
        ((NotificationsView) view).showJoinRoomConfirmation(listener);
    }
}
