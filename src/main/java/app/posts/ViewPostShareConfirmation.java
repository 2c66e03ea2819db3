/*
 * Deferred view call that asks a ViewPostView to confirm sharing the post, handing it listener.
 * The cast in invoke throws for any other view type.
 */
package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.posts.ViewPostView;
import com.torrotra.android.utils.DialogUtil;

public final class ViewPostShareConfirmation implements IBaseView.Proxy.Method {
    public final DialogUtil.Listener listener;

    public ViewPostShareConfirmation(DialogUtil.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void invoke(Object view) {
        ((ViewPostView) view).sharePostAskForConfirmation(this.listener);
    }
}
