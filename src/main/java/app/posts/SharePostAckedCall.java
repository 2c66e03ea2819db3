/*
 * Holds a message detail and, when invoked with a posts-list view, tells it through sharePostAcked
 * that sharing that message was acknowledged.
 */
package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.posts.BasePostMessagesView;

public final class SharePostAckedCall implements IBaseView.Proxy.Method{
    public final MessageDetail message;

    public SharePostAckedCall(MessageDetail message) {
        this.message = message;
    }

    @Override
    public void invoke(Object v) {
        ((BasePostMessagesView) v).sharePostAcked(message);
    }
}
