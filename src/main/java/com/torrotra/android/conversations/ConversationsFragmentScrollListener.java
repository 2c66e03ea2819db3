/*
 * Reports the visible message range to the fragment on each scroll, but skips scroll callbacks
 * during layout, where the fragment's layout-change listener already reports it.
 */
package com.torrotra.android.conversations;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ConversationsFragmentScrollListener extends RecyclerView.OnScrollListener {
    private final ConversationsFragment fragment;

    public ConversationsFragmentScrollListener(ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Scroll callbacks fired during a layout pass are ignored.
        if (!recyclerView.isInLayout()) {
            fragment.reportVisibleMessageRange();
        }
    }
}
