/*
 * Keeps the badge string unchanged for setChatsTabBadge; because the Method type is raw, invoke
 * casts its Object argument and throws ClassCastException for a non-IMainView.
 */
package app.main.callbacks;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.main.IMainView;

/**
 * Deferred call of IMainView.setChatsTabBadge.
 */
public final class ChatsTabBadgeMethod implements IBaseView.Proxy.Method {
    public final String badge;

    public ChatsTabBadgeMethod(String badge) {
        this.badge = badge;
    }

    @Override
    public final void invoke(Object view) {
        ((IMainView) view).setChatsTabBadge(this.badge);
    }
}
