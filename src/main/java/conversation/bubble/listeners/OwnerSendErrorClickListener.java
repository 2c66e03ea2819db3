/*
 * Turns a click on a view in an owner message row into onSendErrorClick for the message captured
 * at construction. The call goes through the row's message listener.
 */
package conversation.bubble.listeners;

import android.view.View;

import com.torrotra.android.conversations.rows.ConversationBubbleViewHolder;
import com.torrotra.android.conversations.rows.ConversationOwnerViewHolder;
import com.torrotra.android.conversations.rows.OnMessageClickListener;
import com.torrotra.android.core.api.coreObjects.Message;

public final class OwnerSendErrorClickListener
implements View.OnClickListener {
    public final ConversationOwnerViewHolder holder;
    public final Message message;

    public OwnerSendErrorClickListener(ConversationOwnerViewHolder conversationOwnerViewHolder, Message message) {
        this.holder = conversationOwnerViewHolder;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        // The owner holder is used through its ConversationBubbleViewHolder type, which supplies
        // getMessageListener.
        ConversationBubbleViewHolder conversationBubbleViewHolder = this.holder;
        Message message = this.message;
        OnMessageClickListener onMessageClickListener = conversationBubbleViewHolder.getMessageListener();
        // A missing listener makes the click a no-op. The whole Message is passed on, not an
        // adapter position.
        if (onMessageClickListener != null) {
            onMessageClickListener.onSendErrorClick(message);
        }
    }
}
