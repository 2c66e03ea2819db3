/*
 * List adapter in which every item has view type 0 and every view type maps to the one delegate.
 * The delegate's item class must accept every item in the list, or bind fails on its cast.
 */
package com.torrotra.android.views.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * List adapter whose rows all come from one delegate.
 */
public class SingleRecyclerViewListDelegatingAdapter<T> extends BaseRecyclerViewListDelegatingAdapter<T> {

  @NonNull
  public final RecyclerViewAdapterDelegate<? extends T, ?> delegate;

  public SingleRecyclerViewListDelegatingAdapter(@NonNull Context context,
      @NonNull RecyclerViewAdapterDelegate<? extends T, ?> delegate) {
    super(context);
    this.delegate = delegate;
  }

  @NonNull
  @Override
  public RecyclerViewAdapterDelegate<?, ?> getDelegate(int viewType) {
    return delegate;
  }

  @Override
  public int getViewType(@NonNull T item) {
    // Any constant would do, because getDelegate ignores the view type and always returns the
    // single delegate.
    return 0;
  }
}
