/*
 * Deferred view call that asks a NotificationsView to show the post whose id was captured at
 * construction.
 */
package app.notifications;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.notifications.NotificationsView;

public final class ShowPostMethod implements IBaseView.Proxy.Method {
    public final String postId;

    public ShowPostMethod(String postId) {
        this.postId = postId;
    }

    @Override // com.torrotra.android.base.IBaseView.Proxy.Method
    public final void invoke(Object view) {
        ((NotificationsView) view).showPost(this.postId);
    }
}
