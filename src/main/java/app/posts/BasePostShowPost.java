package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.posts.BasePostMessagesView;

/**
 * Deferred view call that passes messageId to showPost. The target must be a BasePostMessagesView or the
 * cast throws.
 */
public final class BasePostShowPost implements IBaseView.Proxy.Method {
    public final String messageId;

    public BasePostShowPost(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public void invoke(Object view) {
        ((BasePostMessagesView) view).showPost(this.messageId);
    }
}
