/*
 * Click handler for the like control in a user posts list item that passes messageDetail to the
 * holder's post click listener.
 */
package app.posts;

import android.view.View;

import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.posts.UserPostsViewHolder;
import com.torrotra.android.signals.OnPostMessageClickListener;

public final class UserPostLikeClick implements View.OnClickListener {
    public final UserPostsViewHolder viewHolder;
    public final MessageDetail messageDetail;

    public UserPostLikeClick(UserPostsViewHolder userPostsViewHolder, MessageDetail messageDetail) {
        this.viewHolder = userPostsViewHolder;
        this.messageDetail = messageDetail;
    }

    @Override
    public void onClick(View view) {
        OnPostMessageClickListener clickListener = viewHolder.getClickListener();
        // The listener is fetched on each click and may be null, in which case the click is
        // ignored.
        if (clickListener != null) {
            clickListener.onLikeClickListener(messageDetail);
        }
    }
}
