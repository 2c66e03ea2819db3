/*
 * Wraps a copyUrlToClipboard call with a fixed URL, to be invoked later on an object that must be
 * an IConversationsView, or the cast throws.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

public final class CopyUrlCall implements IBaseView.Proxy.Method {
    public final String url;

    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).copyUrlToClipboard(this.url);
    }

    public CopyUrlCall(String url) {
        this.url = url;
    }
}
