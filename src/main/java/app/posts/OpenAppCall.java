/*
 * Holds an app id and, when invoked with a view-post view, asks that view to open the app with
 * that id.
 */
package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.posts.ViewPostView;

public final class OpenAppCall implements IBaseView.Proxy.Method {

    public final String appId;

    public OpenAppCall(String appId) {
        this.appId = appId;
    }

    @Override
    public void invoke(Object v) {
        ((ViewPostView) v).openApp(appId);
    }
}
