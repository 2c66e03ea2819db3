/*
 * Reports a long press on an avatar in a non-owner message row by passing the bound message's
 * userId to the holder's avatar listener. The listener is fetched at press time.
 */
package conversation.bubble.listeners;

import android.view.View;

import com.torrotra.android.conversations.rows.ConversationNotOwnerViewHolder;
import com.torrotra.android.conversations.rows.OnAvatarClickListener;
import com.torrotra.android.core.api.coreObjects.Message;

public final class NotOwnerAvatarLongClickListener
implements View.OnLongClickListener {
    public final ConversationNotOwnerViewHolder holder;
    public final Message message;

    public NotOwnerAvatarLongClickListener(ConversationNotOwnerViewHolder conversationNotOwnerViewHolder, Message message) {
        this.holder = conversationNotOwnerViewHolder;
        this.message = message;
    }

    @Override
    public final boolean onLongClick(View view) {
        Message message = this.message;
        OnAvatarClickListener avatarListener = this.holder.getAvatarListener();
        if (avatarListener != null) {
            avatarListener.onAvatarLongClick(message.userId);
        }
        // The long click is always reported as consumed, even when there is no avatar listener.
        // This keeps Android from also firing a normal click for the same press.
        return true;
    }
}
