/*
 * Deferred view call that opens the post with the stored id when the base view proxy runs it on an
 * IBookmarksView.
 */
package app.bookmarks.callbacks;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.bookmarks.IBookmarksView;

public final class PostViewAction implements IBaseView.Proxy.Method {
    public final String postId;

    public PostViewAction(final String postId) {
        this.postId = postId;
    }

    @Override
    public final void invoke(final Object o) {
        ((IBookmarksView) o).showPost(this.postId);
    }
}
