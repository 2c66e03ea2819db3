package com.torrotra.android.views.scroll;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * For lists that grow at the top (older messages above): asks for more items when the list is
 * scrolled up to within {@link OnInfiniteScrollListener#VISIBLE_THRESHOLD} rows of its start. Only
 * one request is made until {@link #onLoadingFinished()} is called.
 */
public class OnInfiniteReverseScrollListener extends RecyclerView.OnScrollListener {

    @NonNull
    public final LinearLayoutManager layoutManager;
    @NonNull
    public final OnLoadMoreListener listener;
    public boolean loading;

    public OnInfiniteReverseScrollListener(@NonNull LinearLayoutManager layoutManager, @NonNull OnLoadMoreListener listener) {
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (loading || dy >= 0) {
            return;
        }
        if (layoutManager.findFirstVisibleItemPosition() <= OnInfiniteScrollListener.VISIBLE_THRESHOLD) {
            loading = true;
            listener.onLoadMore(layoutManager.getItemCount());
        }
    }

    public void onLoadingFinished() {
        loading = false;
    }
}
