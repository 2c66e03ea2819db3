package com.torrotra.android.views.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.torrotra.android.R;

import java.util.List;

/**
 * A row that marks items from another pod: the text views it names take the cross-pod colour,
 * and their own colour otherwise.
 */
public abstract class CrossPodAwareViewHolder<T> extends RecyclerViewBaseAdapter.ViewHolder<T> {

  public CrossPodAwareViewHolder(@NonNull View itemView,
      @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
    super(itemView, onItemClickListener);
  }

  public abstract boolean isCrossPod(@NonNull T item, @Nullable Bundle bindParams);

  /**
   * The text views to recolour, each with its colour resource for items of this pod.
   */
  @NonNull
  public abstract List<Pair<TextView, Integer>> textViewsAffectedByCrossPod();

  @Override
  public void bindViewHolder(@NonNull Context context, @NonNull T item, @Nullable Bundle bindParams) {
    boolean crossPod = isCrossPod(item, bindParams);
    for (Pair<TextView, Integer> pair : textViewsAffectedByCrossPod()) {
      if (pair.first != null && pair.second != null) {
        pair.first.setTextColor(ContextCompat.getColor(context,
            crossPod ? R.color.avatar_xpod_background : pair.second));
      }
    }
  }
}
