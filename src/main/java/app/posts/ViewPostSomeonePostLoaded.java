/*
 * Deferred view call that delivers a loaded post by another user, as messageDetail, to a
 * ViewPostView. invoke casts its argument, so other view types throw.
 */
package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.posts.ViewPostView;

public final class ViewPostSomeonePostLoaded implements IBaseView.Proxy.Method {
    public final MessageDetail messageDetail;

    public ViewPostSomeonePostLoaded(MessageDetail messageDetail) {
        this.messageDetail = messageDetail;
    }

    @Override
    public void invoke(Object view) {
        ((ViewPostView) view).onSomeonePostLoaded(this.messageDetail);
    }
}
