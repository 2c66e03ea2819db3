package com.torrotra.android.views.scroll;

/**
 * Asked for the next page once a list is scrolled near its end.
 */
public interface OnLoadMoreListener {
    /**
     * @param totalItemsCount the number of items the list holds when more are asked for
     */
    void onLoadMore(int totalItemsCount);
}
