package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.posts.ICreatePostView;

/**
 * Deferred view call that shows str as an EF violation on an ICreatePostView.
 */
public final class CreatePostEfViolationAction implements IBaseView.Proxy.Method {
    public final String str;

    public CreatePostEfViolationAction(String str) {
        this.str = str;
    }

    @Override
    public void invoke(Object obj) {
        ((ICreatePostView) obj).showEFViolation(this.str);
    }
}
