/*
 * Holds a message detail and, when invoked with a view-post view, tells it through likePostAcked
 * that the like on that message was acknowledged.
 */
package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.posts.ViewPostView;

public final class LikePostAckedCall implements IBaseView.Proxy.Method{

    public final MessageDetail message;

    public LikePostAckedCall(MessageDetail message) {
        this.message = message;
    }

    @Override
    public void invoke(Object v) {
        ((ViewPostView) v).likePostAcked(message);
    }
}
