/*
 * Stores one badge string and forwards it unchanged to setNotificationsTabBadge; the raw Method
 * type makes invoke cast its argument, throwing ClassCastException for other views.
 */
package app.main.callbacks;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.main.IMainView;

/**
 * Deferred call of IMainView.setNotificationsTabBadge.
 */
public final class NotificationsTabBadgeMethod implements IBaseView.Proxy.Method {
    public final String badge;

    public NotificationsTabBadgeMethod(String badge) {
        this.badge = badge;
    }

    @Override
    public final void invoke(Object view) {
        ((IMainView) view).setNotificationsTabBadge(this.badge);
    }
}
