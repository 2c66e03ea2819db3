package com.torrotra.android.views.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base adapter of the app's lists: keeps the context and inflater, hands the item click listener
 * to the view holders and tells holders when they are recycled.
 */
public abstract class RecyclerViewBaseAdapter<VH extends RecyclerViewBaseAdapter.ViewHolder>
    extends RecyclerView.Adapter<VH> {

  /**
   * Row click with the adapter position of the clicked row.
   */
  public interface OnItemClickListener {
    void onItemClick(View view, int position);
  }

  /**
   * For listeners that take other callbacks and may ignore plain row clicks.
   */
  public interface OnItemClickListenerDefaulted extends OnItemClickListener {
    @Override
    default void onItemClick(View view, int position) {
    }
  }

  /**
   * A row bound to one item of type T. A click on the row goes to the listener given at creation.
   */
  public abstract static class ViewHolder<T> extends RecyclerView.ViewHolder
      implements View.OnClickListener {

    @Nullable
    public final OnItemClickListener mOnItemClickListener;

    public ViewHolder(@NonNull View itemView, @Nullable OnItemClickListener onItemClickListener) {
      super(itemView);
      this.mOnItemClickListener = onItemClickListener;
      if (onItemClickListener != null) {
        itemView.setOnClickListener(this);
      }
    }

    @Override
    public void onClick(View v) {
      onClick();
    }

    /**
     * Reports the click on this row to the listener; rows no longer in the adapter are ignored.
     */
    public void onClick() {
      int position = getAdapterPosition();
      if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
        mOnItemClickListener.onItemClick(itemView, position);
      }
    }

    public abstract void bindViewHolder(@NonNull Context context, @NonNull T item, @Nullable Bundle payload);

    /**
     * Called when the row is recycled: release what the last bind loaded.
     */
    public void onRecycled() {
    }
  }

  @NonNull
  private final Context context;
  @NonNull
  private final LayoutInflater layoutInflater;
  @Nullable
  private OnItemClickListener onItemClickListener;

  public RecyclerViewBaseAdapter(@NonNull Context context) {
    this.context = context;
    this.layoutInflater = LayoutInflater.from(context);
  }

  @NonNull
  public Context getContext() {
    return context;
  }

  @NonNull
  public LayoutInflater getLayoutInflater() {
    return layoutInflater;
  }

  @Nullable
  public OnItemClickListener getOnItemClickListener() {
    return onItemClickListener;
  }

  /**
   * Applies to holders created after the call.
   */
  public void setOnItemClickListener(@Nullable OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  @Override
  public void onViewRecycled(@NonNull VH holder) {
    holder.onRecycled();
    super.onViewRecycled(holder);
  }
}
