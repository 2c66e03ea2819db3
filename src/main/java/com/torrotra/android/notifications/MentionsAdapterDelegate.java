/*
 * Adapter delegate that creates notification message rows and binds each MessageDetail item to
 * one.
 */
package com.torrotra.android.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.views.adapters.RecyclerViewAdapterDelegate;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

/**
 * Binds MessageDetail items, such as mentions and bookmarked messages, to notification message
 * rows.
 */
public class MentionsAdapterDelegate extends RecyclerViewAdapterDelegate<MessageDetail, NotificationMessageViewHolder> {

    public MentionsAdapterDelegate() {
        // Gives the base delegate MessageDetail as the item type and NotificationMessageViewHolder
        // as the holder type.
        super(MessageDetail.class, NotificationMessageViewHolder.class);
    }

    @Override
    public void onBindViewHolder(@NonNull Context context, int position,
            @NonNull MessageDetail data, @NonNull NotificationMessageViewHolder viewHolder) {
        // The third argument is null for every row, and the position is not used.
        viewHolder.bindViewHolder(context, data, null);
    }

    @NonNull
    @Override
    public NotificationMessageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to the RecyclerView.
        View itemView = inflater.inflate(R.layout.notification_message_row, parent, false);
        return new NotificationMessageViewHolder(itemView, onItemClickListener);
    }
}
