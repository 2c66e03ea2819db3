/*
 * Adapter delegate for signal feed rows: it takes a MessageDetail row only when its message is not
 * suppressed and counts as a post. It binds the row through a UserPostsViewHolder inflated from
 * the user post row layout.
 */
package com.torrotra.android.signals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.posts.UserPostsViewHolder;
import com.torrotra.android.views.adapters.RecyclerViewAdapterDelegate;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

/**
 * Row of a post that matched a signal, with its like and share buttons.
 */
public class SignalPostAdapterDelegate extends RecyclerViewAdapterDelegate<MessageDetail, UserPostsViewHolder> {

    public SignalPostAdapterDelegate() {
        super(MessageDetail.class, UserPostsViewHolder.class);
    }

    @Override
    public boolean isForItem(@Nullable Object item) {
        // The && chain short-circuits, so the casts run only after super.isForItem has accepted
        // the item. Suppressed posts fail here and fall to SuppressedMessageAdapterDelegate, which
        // tests the same isSuppressed predicate.
        return super.isForItem(item) && !SuppressedMessageAdapterDelegate.isSuppressed((MessageDetail) item)
                && SignalMessageAdapterDelegate.isPost((MessageDetail) item);
    }

    @Override
    public void onBindViewHolder(@NonNull Context context, int position, @NonNull MessageDetail item, @NonNull UserPostsViewHolder viewHolder) {
        // A null payload asks the holder for a full bind of the item.
        viewHolder.bindViewHolder(context, item, null);
    }

    @NonNull
    @Override
    public UserPostsViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
        return new UserPostsViewHolder(inflater.inflate(R.layout.row_user_post, parent, false), onItemClickListener);
    }
}
