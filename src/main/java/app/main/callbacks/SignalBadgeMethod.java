/*
 * Keeps the badge string from construction for setSignalBadge; invoke casts its untyped Object
 * argument to IMainView, so any other view throws ClassCastException.
 */
package app.main.callbacks;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.main.IMainView;

/**
 * Deferred call of IMainView.setSignalBadge.
 */
public final class SignalBadgeMethod implements IBaseView.Proxy.Method {
    public final String badge;

    public SignalBadgeMethod(String badge) {
        this.badge = badge;
    }

    @Override
    public final void invoke(Object view) {
        ((IMainView) view).setSignalBadge(this.badge);
    }
}
