/*
 * Serves one item type for a delegating adapter. The adapter picks a delegate with isForItem and
 * asks it to create holders. It then calls the package-private bind with an untyped item and
 * holder, and bind casts both to the stored classes before calling onBindViewHolder.
 */
package com.torrotra.android.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Creates and binds the rows of one item type for a delegating adapter.
 */
public abstract class RecyclerViewAdapterDelegate<T, VH extends RecyclerViewBaseAdapter.ViewHolder<?>> {

  @NonNull
  public final Class<T> itemClass;
  @NonNull
  public final Class<VH> viewHolderClass;

  public RecyclerViewAdapterDelegate(@NonNull Class<T> itemClass, @NonNull Class<VH> viewHolderClass) {
    this.itemClass = itemClass;
    this.viewHolderClass = viewHolderClass;
  }

  /**
   * True when this delegate shows the given item.
   */
  public boolean isForItem(@Nullable Object item) {
    // isInstance also accepts subclasses of itemClass and returns false for null, so a null item
    // matches no delegate.
    return itemClass.isInstance(item);
  }

  @NonNull
  public abstract VH onCreateViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener);

  public abstract void onBindViewHolder(@NonNull Context context, int position, @NonNull T item,
      @NonNull VH viewHolder);

  @SuppressWarnings("unchecked")
  final void bind(@NonNull Context context, int position, @NonNull Object item,
      @NonNull RecyclerViewBaseAdapter.ViewHolder<?> viewHolder) {
    // Class.cast throws ClassCastException when the item or holder is of another class, for
    // example a holder made by a different delegate sharing the same view type.
    onBindViewHolder(context, position, itemClass.cast(item), viewHolderClass.cast(viewHolder));
  }
}
