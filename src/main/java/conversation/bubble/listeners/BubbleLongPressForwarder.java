/*
 * Forwards a long press, detected by the text view's link movement method, to the bubble holder's
 * message listener. It arrives there as a long click on the holder's current adapter position.
 */
package conversation.bubble.listeners;

import com.torrotra.android.conversations.rows.ConversationBubbleViewHolder;
import com.torrotra.android.conversations.rows.OnMessageClickListener;
import com.torrotra.android.utils.spannable.SymphonyCustomClickLinkMovementMethod;

public final class BubbleLongPressForwarder
implements SymphonyCustomClickLinkMovementMethod.OnTextViewClickMovementListener {
    public final ConversationBubbleViewHolder holder;

    public BubbleLongPressForwarder(ConversationBubbleViewHolder conversationBubbleViewHolder) {
        this.holder = conversationBubbleViewHolder;
    }

    @Override
    public final void viewOnLongPress() {
        ConversationBubbleViewHolder conversationBubbleViewHolder = this.holder;
        OnMessageClickListener onMessageClickListener = conversationBubbleViewHolder.getMessageListener();
        // With no listener the press is dropped. The listener's boolean result is discarded
        // because this callback returns nothing.
        if (onMessageClickListener != null) {
            onMessageClickListener.onMessageLongClick(conversationBubbleViewHolder.getAdapterPosition());
        }
    }
}
