/*
 * Adapter delegate that takes any MessageDetail whose message is flagged suppressed and draws it
 * as a fixed notice without the message content. The static isSuppressed test is shared with
 * SignalPostAdapterDelegate, which excludes the same items, so a suppressed post is drawn here
 * rather than as a post. The holder keeps the click listener given at creation.
 */
package com.torrotra.android.signals;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.views.adapters.RecyclerViewAdapterDelegate;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

/**
 * Row of a message that was suppressed: only a notice is shown in place of its content.
 */
public class SuppressedMessageAdapterDelegate extends RecyclerViewAdapterDelegate<MessageDetail, SuppressedMessageAdapterDelegate.SuppressedMessageViewHolder> {

    public static class SuppressedMessageViewHolder extends RecyclerViewBaseAdapter.ViewHolder<MessageDetail> {
        @NonNull
        public final TextView text;

        public SuppressedMessageViewHolder(@NonNull View itemView, @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
            text = itemView.findViewById(R.id.suppressed_text);
        }

        @Override
        public void bindViewHolder(@NonNull Context context, @NonNull MessageDetail item, @Nullable Bundle payload) {
            // The item is ignored, and every suppressed row shows the same string resource.
            text.setText(R.string.str_message_suppressed);
        }
    }

    public SuppressedMessageAdapterDelegate() {
        super(MessageDetail.class, SuppressedMessageViewHolder.class);
    }

    @Override
    public boolean isForItem(@Nullable Object item) {
        // The short-circuit keeps the cast from running until super.isForItem accepts the item.
        return super.isForItem(item) && isSuppressed((MessageDetail) item);
    }

    public static boolean isSuppressed(@NonNull MessageDetail detail) {
        // A detail with no message counts as not suppressed, and the null check keeps the field
        // access from failing.
        return detail.getMessage() != null && detail.getMessage().suppressed;
    }

    @Override
    public void onBindViewHolder(@NonNull Context context, int position, @NonNull MessageDetail item, @NonNull SuppressedMessageViewHolder viewHolder) {
        // A null payload asks for a full bind.
        viewHolder.bindViewHolder(context, item, null);
    }

    @NonNull
    @Override
    public SuppressedMessageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                         @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
        // Inflating against the parent gives the row its layout params. false leaves attaching the
        // row to RecyclerView.
        return new SuppressedMessageViewHolder(inflater.inflate(R.layout.row_suppressed_message, parent, false), onItemClickListener);
    }
}
