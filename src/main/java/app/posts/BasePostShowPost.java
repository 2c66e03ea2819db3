package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.posts.BasePostMessagesView;

/**
 * Deferred view call that passes str to showPost. The target must be a BasePostMessagesView or the
 * cast throws.
 */
public final class BasePostShowPost implements IBaseView.Proxy.Method {
    public final String str;

    public BasePostShowPost(String str) {
        this.str = str;
    }

    @Override
    public void invoke(Object obj) {
        ((BasePostMessagesView) obj).showPost(this.str);
    }
}
