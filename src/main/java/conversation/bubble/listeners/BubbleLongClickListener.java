/*
 * Turns a long click on a message bubble into a message long-click for the row's adapter position.
 * Both the listener and the position are read from the holder at click time.
 */
package conversation.bubble.listeners;

import android.view.View;

import com.torrotra.android.conversations.rows.ConversationBubbleViewHolder;
import com.torrotra.android.conversations.rows.OnMessageClickListener;

public final class BubbleLongClickListener
implements View.OnLongClickListener {
    public final ConversationBubbleViewHolder holder;

    public BubbleLongClickListener(ConversationBubbleViewHolder conversationBubbleViewHolder) {
        this.holder = conversationBubbleViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        ConversationBubbleViewHolder conversationBubbleViewHolder = this.holder;
        OnMessageClickListener onMessageClickListener = conversationBubbleViewHolder.getMessageListener();
        // With no message listener, the click is reported as not consumed (false). Otherwise the
        // listener's own return value decides whether Android treats the click as handled.
        return onMessageClickListener != null ? onMessageClickListener.onMessageLongClick(conversationBubbleViewHolder.getAdapterPosition()) : false;
    }
}
