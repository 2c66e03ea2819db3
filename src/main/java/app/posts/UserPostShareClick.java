/*
 * Click handler for the share control in a user posts list item that hands messageDetail to the
 * holder's post click listener.
 */
package app.posts;

import android.view.View;

import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.posts.UserPostsViewHolder;
import com.torrotra.android.signals.OnPostMessageClickListener;

public final class UserPostShareClick implements View.OnClickListener {
    public final UserPostsViewHolder viewHolder;
    public final MessageDetail messageDetail;

    public UserPostShareClick(UserPostsViewHolder userPostsViewHolder, MessageDetail messageDetail) {
        this.viewHolder = userPostsViewHolder;
        this.messageDetail = messageDetail;
    }

    @Override
    public void onClick(View view) {
        OnPostMessageClickListener clickListener = viewHolder.getClickListener();
        // The listener is looked up when the click happens; with none set, the click does nothing.
        if (clickListener != null) {
            clickListener.onShareClickListener(messageDetail);
        }
    }
}
