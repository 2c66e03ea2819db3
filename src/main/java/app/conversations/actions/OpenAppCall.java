/*
 * Deferred view call that holds an app id. When invoked, it passes the id to openApp on the view
 * cast to IConversationsView.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

public final class OpenAppCall implements IBaseView.Proxy.Method {
    public final String appId;

    public void invoke(Object view) {
        ((IConversationsView) view).openApp(appId);
    }

    public OpenAppCall(String appId) {
        this.appId = appId;
    }
}
