/*
 * Long-click listener for a notification message row. It forwards the row's adapter position to
 * the holder's item listener, but only when that listener handles message clicks.
 */
package app.notifications;

import android.view.View;

import com.torrotra.android.conversations.rows.OnMessageClickListener;
import com.torrotra.android.notifications.NotificationMessageViewHolder;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public final class MessageLongClickListener implements View.OnLongClickListener {
    public final NotificationMessageViewHolder viewHolder;

    public MessageLongClickListener(NotificationMessageViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener = viewHolder.mOnItemClickListener;
        OnMessageClickListener onMessageClickListener = null;
        if (onItemClickListener != null && (onItemClickListener instanceof OnMessageClickListener)) {
            onMessageClickListener = (OnMessageClickListener) onItemClickListener;
        }
        if (onMessageClickListener != null) {
            // The position is read at click time, so it reflects the row's current place in the
            // adapter. The listener's return value decides whether the long click is consumed.
            return onMessageClickListener.onMessageLongClick(viewHolder.getAdapterPosition());
        }
        // Returning false leaves the long click unconsumed when no message listener is attached.
        return false;
    }
}
