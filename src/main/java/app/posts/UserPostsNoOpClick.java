/*
 * Click listener whose onClick does nothing but read a constant; INSTANCE is a single shared
 * object.
 */
package app.posts;

import android.view.View;

import com.torrotra.android.posts.UserPostsViewHolder;

public final class UserPostsNoOpClick implements View.OnClickListener {
    public static final UserPostsNoOpClick INSTANCE = new UserPostsNoOpClick();

    public UserPostsNoOpClick() {
    }

    @Override
    public void onClick(View view) {
        int unused = UserPostsViewHolder.NONE_VALUE;
    }
}
