/*
 * Deferred view call that reports an acknowledged like, with messageDetail, to a
 * BasePostMessagesView. invoke casts its argument, so any other view type throws.
 */
package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.posts.BasePostMessagesView;

public final class BasePostLikeAcked implements IBaseView.Proxy.Method {
    public final MessageDetail messageDetail;

    public BasePostLikeAcked(MessageDetail messageDetail) {
        this.messageDetail = messageDetail;
    }

    @Override
    public void invoke(Object view) {
        ((BasePostMessagesView) view).likePostAcked(this.messageDetail);
    }
}
