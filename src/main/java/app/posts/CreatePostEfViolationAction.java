package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.posts.ICreatePostView;

/**
 * Deferred view call that shows efMetadata as an EF violation on an ICreatePostView.
 */
public final class CreatePostEfViolationAction implements IBaseView.Proxy.Method {
    public final String efMetadata;

    public CreatePostEfViolationAction(String efMetadata) {
        this.efMetadata = efMetadata;
    }

    @Override
    public void invoke(Object view) {
        ((ICreatePostView) view).showEFViolation(this.efMetadata);
    }
}
