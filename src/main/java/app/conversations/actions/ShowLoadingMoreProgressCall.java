/*
 * Wraps a showLoadingMoreProgress call with a fixed visibility flag, to be invoked later on an
 * object that must be an IConversationsView.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

public final class ShowLoadingMoreProgressCall implements IBaseView.Proxy.Method {
    public final boolean visible;

    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).showLoadingMoreProgress(this.visible);
    }

    public ShowLoadingMoreProgressCall(boolean visible) {
        this.visible = visible;
    }
}
