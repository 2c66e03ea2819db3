/*
 * Adds a bottom offset of the given height to each row except the last adapter item.
 */
package com.torrotra.android.views.adapters;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space (in pixels) below every row but the last.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

  public final int verticalSpaceHeight;

  public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
    this.verticalSpaceHeight = verticalSpaceHeight;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
      @NonNull RecyclerView.State state) {
    RecyclerView.Adapter adapter = parent.getAdapter();
    // Views being removed report NO_POSITION and get no offset.
    int position = parent.getChildAdapterPosition(view);
    // With 5 items, positions 0 to 3 get the space and position 4 does not; with 0 or 1 items no
    // row does. The count is read whenever offsets are computed, so the old last row gets its
    // space only once its offsets are computed again.
    if (adapter != null && position != RecyclerView.NO_POSITION && position < adapter.getItemCount() - 1) {
      outRect.bottom = verticalSpaceHeight;
    }
  }
}
