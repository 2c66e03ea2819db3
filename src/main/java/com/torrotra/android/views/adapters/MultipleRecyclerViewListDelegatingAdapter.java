package com.torrotra.android.views.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that asks its delegates, in order, which one shows an item; the first that
 * accepts it gives the row. The view type is the delegate's index.
 */
public class MultipleRecyclerViewListDelegatingAdapter<T> extends BaseRecyclerViewListDelegatingAdapter<T> {

  @NonNull
  public final List<RecyclerViewAdapterDelegate<?, ?>> delegates;

  public MultipleRecyclerViewListDelegatingAdapter(@NonNull Context context,
      @NonNull List<? extends RecyclerViewAdapterDelegate<?, ?>> delegates) {
    super(context);
    this.delegates = new ArrayList<>(delegates);
  }

  @NonNull
  @Override
  public RecyclerViewAdapterDelegate<?, ?> getDelegate(int viewType) {
    return delegates.get(viewType);
  }

  /**
   * @throws IllegalArgumentException when no delegate shows the item
   */
  @Override
  public int getViewType(@NonNull T item) {
    for (int i = 0; i < delegates.size(); i++) {
      if (delegates.get(i).isForItem(item)) {
        return i;
      }
    }
    throw new IllegalArgumentException("No adapter delegate for " + item.getClass().getName());
  }
}
