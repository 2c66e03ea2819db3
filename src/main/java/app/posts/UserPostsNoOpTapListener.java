/*
 * Click listener with no effect: onClick only reads UserPostsViewHolder.NONE_VALUE and discards
 * it. INSTANCE gives callers a single shared listener object.
 */
package app.posts;

import android.view.View;

import com.torrotra.android.posts.UserPostsViewHolder;

public final class UserPostsNoOpTapListener implements View.OnClickListener {
    public static final UserPostsNoOpTapListener INSTANCE = new UserPostsNoOpTapListener();

    public UserPostsNoOpTapListener() {
    }

    @Override
    public void onClick(View view) {
        int unused = UserPostsViewHolder.NONE_VALUE;
    }
}
