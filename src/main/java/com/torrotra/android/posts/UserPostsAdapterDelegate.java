/*
 * Adapter delegate for user post rows: it accepts only MessageDetail items that are not suppressed
 * and binds each one to a UserPostsViewHolder.
 */
package com.torrotra.android.posts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.signals.SuppressedMessageAdapterDelegate;
import com.torrotra.android.views.adapters.RecyclerViewAdapterDelegate;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

/**
 * Row of a user's post (suppressed posts go to SuppressedMessageAdapterDelegate).
 */
public class UserPostsAdapterDelegate extends RecyclerViewAdapterDelegate<MessageDetail, UserPostsViewHolder> {

    public UserPostsAdapterDelegate() {
        super(MessageDetail.class, UserPostsViewHolder.class);
    }

    @Override
    public boolean isForItem(@Nullable Object item) {
        // The && short-circuits, so the cast and the suppression check run only for items the base
        // delegate has already accepted; a suppressed post is declined here.
        return super.isForItem(item) && !SuppressedMessageAdapterDelegate.isSuppressed((MessageDetail) item);
    }

    @Override
    public void onBindViewHolder(@NonNull Context context, int position, @NonNull MessageDetail item, @NonNull UserPostsViewHolder viewHolder) {
        // Binds with null as the third argument, and the position is not used.
        viewHolder.bindViewHolder(context, item, null);
    }

    @NonNull
    @Override
    public UserPostsViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
        // With attachToRoot false, the row takes the parent's layout params but is attached by the
        // RecyclerView.
        return new UserPostsViewHolder(inflater.inflate(R.layout.row_user_post, parent, false), onItemClickListener);
    }
}
