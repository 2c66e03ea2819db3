/*
 * Passes a click on a formatted entity inside a message bubble to the message listener of the
 * bubble's view holder. The listener is looked up at click time, not stored.
 */
package conversation.bubble.listeners;

import com.torrotra.android.conversations.rows.ConversationBubbleViewHolder;
import com.torrotra.android.conversations.rows.OnMessageClickListener;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.formatting.OnEntityClickListener;

public final class EntityClickForwarder
implements OnEntityClickListener {
    public final ConversationBubbleViewHolder holder;

    public EntityClickForwarder(ConversationBubbleViewHolder conversationBubbleViewHolder) {
        this.holder = conversationBubbleViewHolder;
    }

    @Override
    public final void onEntityClick(Entity entity) {
        ConversationBubbleViewHolder conversationBubbleViewHolder = this.holder;
        OnMessageClickListener onMessageClickListener = conversationBubbleViewHolder.getMessageListener();
        // When the holder has no listener, the entity click is ignored. Otherwise the entity
        // object is passed on as received.
        if (onMessageClickListener != null) {
            onMessageClickListener.onEntityClick(entity);
        }
    }
}
