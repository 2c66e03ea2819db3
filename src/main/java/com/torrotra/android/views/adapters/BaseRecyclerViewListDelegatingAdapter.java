package com.torrotra.android.views.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items whose rows are created and bound by delegates.
 */
public abstract class BaseRecyclerViewListDelegatingAdapter<T>
    extends RecyclerViewBaseAdapter<RecyclerViewBaseAdapter.ViewHolder<?>> {

  @NonNull
  public final List<T> items = new ArrayList<>();

  public BaseRecyclerViewListDelegatingAdapter(@NonNull Context context) {
    super(context);
  }

  /**
   * The delegate for the given view type.
   */
  @NonNull
  public abstract RecyclerViewAdapterDelegate<?, ?> getDelegate(int viewType);

  /**
   * The view type of the given item.
   */
  public abstract int getViewType(@NonNull T item);

  public void setItems(@Nullable List<? extends T> newItems) {
    items.clear();
    if (newItems != null) {
      items.addAll(newItems);
    }
    notifyDataSetChanged();
  }

  /**
   * Null for a position outside the list.
   */
  @Nullable
  public T getItem(int position) {
    return position >= 0 && position < items.size() ? items.get(position) : null;
  }

  public void insertItem(@NonNull T item) {
    items.add(item);
    notifyItemInserted(items.size() - 1);
  }

  /**
   * Replaces the first equal item and redraws its row; an item not in the list is ignored.
   */
  public void updateItem(@NonNull T item) {
    int index = items.indexOf(item);
    if (index >= 0) {
      items.set(index, item);
      notifyItemChanged(index);
    }
  }

  public void removeItem(int position) {
    if (position >= 0 && position < items.size()) {
      items.remove(position);
      notifyItemRemoved(position);
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    return getViewType(items.get(position));
  }

  @NonNull
  @Override
  public ViewHolder<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return getDelegate(viewType).onCreateViewHolder(getLayoutInflater(), parent, getOnItemClickListener());
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder<?> holder, int position) {
    T item = items.get(position);
    getDelegate(getItemViewType(position)).bind(getContext(), position, item, holder);
  }
}
