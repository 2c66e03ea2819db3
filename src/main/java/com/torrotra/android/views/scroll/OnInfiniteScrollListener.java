package com.torrotra.android.views.scroll;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for more items when the list is scrolled to within {@link #VISIBLE_THRESHOLD} rows of its
 * end. Only one request is made until {@link #onLoadingFinished()} is called.
 */
public class OnInfiniteScrollListener extends RecyclerView.OnScrollListener {

    public static final int VISIBLE_THRESHOLD = 5;

    @NonNull
    public final LinearLayoutManager layoutManager;
    @NonNull
    public final OnLoadMoreListener listener;
    public boolean loading;

    public OnInfiniteScrollListener(@NonNull LinearLayoutManager layoutManager, @NonNull OnLoadMoreListener listener) {
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (loading || dy <= 0) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (lastVisible + VISIBLE_THRESHOLD >= totalItemCount) {
            loading = true;
            listener.onLoadMore(totalItemCount);
        }
    }

    public void onLoadingFinished() {
        loading = false;
    }
}
