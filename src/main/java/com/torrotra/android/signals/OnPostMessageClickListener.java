package com.torrotra.android.signals;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

/**
 * Row click listener of post lists that also gets the share and like buttons of a post.
 */
public interface OnPostMessageClickListener extends RecyclerViewBaseAdapter.OnItemClickListener {

    void onShareClickListener(@NonNull MessageDetail detail);

    void onLikeClickListener(@NonNull MessageDetail detail);
}
