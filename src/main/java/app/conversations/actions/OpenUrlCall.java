/*
 * Wraps an openUrl call with a fixed URL, to be invoked later on an object that must be an
 * IConversationsView.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

public final class OpenUrlCall implements IBaseView.Proxy.Method {
    public final String url;

    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).openUrl(this.url);
    }

    public OpenUrlCall(String url) {
        this.url = url;
    }
}
