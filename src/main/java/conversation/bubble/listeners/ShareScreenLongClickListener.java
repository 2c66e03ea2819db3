/*
 * Converts a long click on a share-screen row into a message long-click at the holder's current
 * adapter position.
 */
package conversation.bubble.listeners;

import android.view.View;

import com.torrotra.android.conversations.rows.ConversationShareScreenViewHolder;
import com.torrotra.android.conversations.rows.OnMessageClickListener;

public final class ShareScreenLongClickListener
implements View.OnLongClickListener {
    public final ConversationShareScreenViewHolder holder;

    public ShareScreenLongClickListener(ConversationShareScreenViewHolder conversationShareScreenViewHolder) {
        this.holder = conversationShareScreenViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        ConversationShareScreenViewHolder conversationShareScreenViewHolder = this.holder;
        // Unlike the other bubble listeners there is no null check: a null mOnItemClickListener
        // raises NullPointerException, and a non-OnMessageClickListener raises ClassCastException.
        // The listener's result is returned as the consumed flag.
        return ((OnMessageClickListener)conversationShareScreenViewHolder.mOnItemClickListener).onMessageLongClick(conversationShareScreenViewHolder.getAdapterPosition());
    }
}
