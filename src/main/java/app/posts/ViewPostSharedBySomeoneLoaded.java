/*
 * Deferred view call that delivers messageDetail to a ViewPostView when the user's own post,
 * shared by someone else, has loaded. invoke casts its argument to ViewPostView.
 */
package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.posts.ViewPostView;

public final class ViewPostSharedBySomeoneLoaded implements IBaseView.Proxy.Method {
    public final MessageDetail messageDetail;

    public ViewPostSharedBySomeoneLoaded(MessageDetail messageDetail) {
        this.messageDetail = messageDetail;
    }

    @Override
    public void invoke(Object view) {
        ((ViewPostView) view).onMyPostSharedBySomeoneLoaded(this.messageDetail);
    }
}
