/*
 * Click listener that ignores clicks; its only action is reading UserPostsViewHolder.NONE_VALUE.
 * INSTANCE provides one shared object.
 */
package app.posts;

import android.view.View;

import com.torrotra.android.posts.UserPostsViewHolder;

public final class UserPostsNoOpTapHandler implements View.OnClickListener {
    public static final UserPostsNoOpTapHandler INSTANCE = new UserPostsNoOpTapHandler();

    public UserPostsNoOpTapHandler() {
    }

    @Override
    public void onClick(View view) {
        int unused = UserPostsViewHolder.NONE_VALUE;
    }
}
