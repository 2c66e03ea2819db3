/*
 * Deferred view call that reports an acknowledged share, with messageDetail, to a ViewPostView.
 * invoke casts its argument, so any other view type throws.
 */
package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.posts.ViewPostView;

public final class ViewPostShareAcked implements IBaseView.Proxy.Method {
    public final MessageDetail messageDetail;

    public ViewPostShareAcked(MessageDetail messageDetail) {
        this.messageDetail = messageDetail;
    }

    @Override
    public void invoke(Object view) {
        ((ViewPostView) view).sharePostAcked(this.messageDetail);
    }
}
