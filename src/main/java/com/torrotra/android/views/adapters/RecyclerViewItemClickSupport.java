/*
 * Adds row long-click handling to a RecyclerView. addTo returns the instance stored in the view's
 * tag, or creates one whose constructor stores itself there and registers the attach listener, so
 * repeated calls reuse one instance per RecyclerView. Rows attached while a listener is set get
 * the shared longClickListener, which finds the row's holder and forwards its adapter position.
 * setOnItemLongClickListener also updates the rows shown at the time of the call.
 */
package com.torrotra.android.views.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;

/**
 * Long clicks on the rows of a RecyclerView, attached once per RecyclerView (kept as a view tag).
 */
public class RecyclerViewItemClickSupport {

  public interface OnItemLongClickListener {
    boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
  }

  @NonNull
  public final RecyclerView recyclerView;
  @Nullable
  public OnItemLongClickListener onItemLongClickListener;

  /**
   * One listener is shared by all rows and reads the current listener at click time. A recycled
   * row that still carries it does nothing once the listener is null, and returns false so the
   * long click is not consumed.
   */
  public final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
    @Override
    public boolean onLongClick(View v) {
      if (onItemLongClickListener != null) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
        // The adapter position can be NO_POSITION (-1) for a row that is being removed; it is
        // passed on unchanged.
        return onItemLongClickListener.onItemLongClicked(recyclerView, holder.getAdapterPosition(), v);
      }
      return false;
    }
  };

  public final RecyclerView.OnChildAttachStateChangeListener attachListener =
      new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
          // Rows attached while no listener is set are left as they are; the click-time null check
          // covers any that still hold longClickListener.
          if (onItemLongClickListener != null) {
            view.setOnLongClickListener(longClickListener);
          }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
        }
      };

  private RecyclerViewItemClickSupport(@NonNull RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    // The tag is set before the constructor returns, so the next addTo on this view finds this
    // instance instead of adding a second attach listener.
    recyclerView.setTag(R.id.item_click_support, this);
    recyclerView.addOnChildAttachStateChangeListener(attachListener);
  }

  @NonNull
  public static RecyclerViewItemClickSupport addTo(@NonNull RecyclerView view) {
    RecyclerViewItemClickSupport support = (RecyclerViewItemClickSupport) view.getTag(R.id.item_click_support);
    if (support == null) {
      support = new RecyclerViewItemClickSupport(view);
    }
    return support;
  }

  /**
   * Null turns long clicks off for the rows attached from now on and for those shown now.
   */
  @NonNull
  public RecyclerViewItemClickSupport setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
    onItemLongClickListener = listener;
    for (int i = 0; i < recyclerView.getChildCount(); i++) {
      View child = recyclerView.getChildAt(i);
      if (listener != null) {
        child.setOnLongClickListener(longClickListener);
      } else {
        child.setOnLongClickListener(null);
        // Clearing the listener does not reset long-clickability, which setting a listener had
        // turned on, so it is switched off explicitly.
        child.setLongClickable(false);
      }
    }
    return this;
  }
}
