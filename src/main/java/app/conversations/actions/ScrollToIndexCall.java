/*
 * Wraps a scrollToIndex call so it can be replayed later on an IConversationsView; the index and
 * the animate flag are both captured when the object is built.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

public final class ScrollToIndexCall implements IBaseView.Proxy.Method {
    public final int index;
    public final boolean animate;

    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).scrollToIndex(this.index, this.animate);
    }

    public ScrollToIndexCall(int index, boolean animate) {
        this.index = index;
        this.animate = animate;
    }
}
