/*
 * Deferred view call that asks a NotificationsView to show the profile whose id was captured at
 * construction.
 */
package app.notifications;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.notifications.NotificationsView;

public final class ShowProfileMethod implements IBaseView.Proxy.Method {
    public final String profileId;

    public ShowProfileMethod(String profileId) {
        this.profileId = profileId;
    }

    @Override // com.torrotra.android.base.IBaseView.Proxy.Method
    public final void invoke(Object view) {
        ((NotificationsView) view).showProfile(this.profileId);
    }
}
