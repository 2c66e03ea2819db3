/*
 * Deferred view call that asks a ViewPostView to confirm deleting the post, handing it listener.
 * invoke casts its argument, so any other view type throws.
 */
package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.posts.ViewPostView;
import com.torrotra.android.utils.DialogUtil;

public final class ViewPostDeleteConfirmation implements IBaseView.Proxy.Method {
    public final DialogUtil.Listener listener;

    public ViewPostDeleteConfirmation(DialogUtil.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void invoke(Object view) {
        ((ViewPostView) view).deletePostAskForConfirmation(this.listener);
    }
}
