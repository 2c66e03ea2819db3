/*
 * Holds a URL and, when invoked with a view-post view, asks that view to open it through openUrl.
 */
package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.posts.ViewPostView;

public final class OpenUrlCall implements IBaseView.Proxy.Method {

    public final String url;

    public OpenUrlCall(String url) {
        this.url = url;
    }

    @Override
    public void invoke(Object v) {
        ((ViewPostView) v).openUrl(url);
    }
}
