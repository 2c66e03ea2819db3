/*
 * Passes the stored badge string as-is to setFollowingBadge; invoke casts its untyped argument, so
 * any view that is not an IMainView fails with ClassCastException.
 */
package app.main.callbacks;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.main.IMainView;

/**
 * Deferred call of IMainView.setFollowingBadge.
 */
public final class FollowingBadgeMethod implements IBaseView.Proxy.Method {
    public final String badge;

    public FollowingBadgeMethod(String badge) {
        this.badge = badge;
    }

    @Override
    public final void invoke(Object view) {
        ((IMainView) view).setFollowingBadge(this.badge);
    }
}
