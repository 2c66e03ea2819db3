/*
 * Reports a tap on an avatar in a non-owner message row. The row holder's avatar listener receives
 * the userId of the message given when this listener was built.
 */
package conversation.bubble.listeners;

import android.view.View;

import com.torrotra.android.conversations.rows.ConversationNotOwnerViewHolder;
import com.torrotra.android.conversations.rows.OnAvatarClickListener;
import com.torrotra.android.core.api.coreObjects.Message;

public final class NotOwnerAvatarClickListener
implements View.OnClickListener {
    public final ConversationNotOwnerViewHolder holder;
    public final Message message;

    public NotOwnerAvatarClickListener(ConversationNotOwnerViewHolder conversationNotOwnerViewHolder, Message message) {
        this.holder = conversationNotOwnerViewHolder;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        Message message = this.message;
        OnAvatarClickListener avatarListener = this.holder.getAvatarListener();
        // With no avatar listener the tap does nothing. The message is fixed at construction, so
        // this listener always reports that message's user.
        if (avatarListener != null) {
            avatarListener.onAvatarClick(message.userId);
        }
    }
}
