/*
 * Captures a message detail and, when invoked with a view-post view, delivers it through
 * onMyPostLoaded. The view argument must be a ViewPostView.
 */
package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.posts.ViewPostView;

public final class MyPostLoadedCall implements IBaseView.Proxy.Method {

    public final MessageDetail message;

    public MyPostLoadedCall(MessageDetail message) {
        this.message = message;
    }

    @Override
    public void invoke(Object v) {
        ((ViewPostView) v).onMyPostLoaded(message);
    }
}
