/*
 * Holds a URL and, when invoked with a view-post view, asks it to copy that URL to the clipboard.
 */
package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.posts.ViewPostView;

public final class CopyUrlCall implements IBaseView.Proxy.Method{

    public final String url;

    public CopyUrlCall(String url) {
        this.url = url;
    }

    @Override
    public void invoke(Object v) {
        ((ViewPostView) v).copyUrlToClipboard(url);
    }
}
