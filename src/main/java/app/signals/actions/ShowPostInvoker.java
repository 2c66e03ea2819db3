package app.signals.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.signals.SignalMessagesView;

public final class ShowPostInvoker implements IBaseView.Proxy.Method {
    public final String postId;

    public ShowPostInvoker(String postId) {
        this.postId = postId;
    }

    /**
     * Deferred call that opens the post with the captured ID on the view.
     */
    @Override
    public final void invoke(Object view) {
        ((SignalMessagesView) view).showPost(this.postId);
    }
}
