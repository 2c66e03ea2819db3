/*
 * Proxy method for setNoNetworkBannerVisible; when invoke runs on an IConversationsView, a stored
 * true shows the banner and false hides it.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

/**
 * Shows or hides the no-network banner.
 */
public final class SetNoNetworkBannerVisible implements IBaseView.Proxy.Method {
    public final boolean visible;

    /**
     * The cast throws ClassCastException for any other view type.
     */
    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).setNoNetworkBannerVisible(this.visible);
    }

    public SetNoNetworkBannerVisible(boolean visible) {
        this.visible = visible;
    }
}
