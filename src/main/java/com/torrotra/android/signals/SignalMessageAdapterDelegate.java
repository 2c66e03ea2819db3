/*
 * Delegate that claims MessageDetail items that are neither suppressed nor posts, and binds each
 * one with the signal message row layout and holder.
 */
package com.torrotra.android.signals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.views.adapters.RecyclerViewAdapterDelegate;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

/**
 * Row of a conversation message (not a post) that matched a signal.
 */
public class SignalMessageAdapterDelegate extends RecyclerViewAdapterDelegate<MessageDetail, SignalMessageViewHolder> {

    public SignalMessageAdapterDelegate() {
        super(MessageDetail.class, SignalMessageViewHolder.class);
    }

    /**
     * A detail with no message is not a post, so this delegate can still claim it unless it is
     * suppressed.
     */
    public static boolean isPost(@NonNull MessageDetail detail) {
        return detail.getMessage() != null
                && detail.getMessage().threadType == ConversationThread.ThreadType.ConversationThreadPost;
    }

    @Override
    public boolean isForItem(@Nullable Object item) {
        // The && order runs the suppression and post checks only when super.isForItem accepts the
        // item, so an item it rejects is never cast. Suppressed details and posts are rejected
        // here.
        return super.isForItem(item) && !SuppressedMessageAdapterDelegate.isSuppressed((MessageDetail) item)
                && !isPost((MessageDetail) item);
    }

    @Override
    public void onBindViewHolder(@NonNull Context context, int position, @NonNull MessageDetail item, @NonNull SignalMessageViewHolder viewHolder) {
        viewHolder.bindViewHolder(context, item, null);
    }

    @NonNull
    @Override
    public SignalMessageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
        // attachToRoot is false, so the inflated row is not added to the parent here.
        return new SignalMessageViewHolder(inflater.inflate(R.layout.row_signal_message, parent, false), onItemClickListener);
    }
}
